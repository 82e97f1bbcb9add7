/*
 * Checks that a zzc written to a Parcel comes back through its CREATOR with the same four values.
 * It also checks that compareTo compares only the first argument given to the factory, ignoring
 * letter case and the other three values.
 */
package com.google.android.gms.internal.oss_licenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzcTest {
  @Test
  public void parcelRoundTripThroughCreator() {
    zzc licence = zzc.g("Balloon", 42L, 7, "https://example.org/licence");
    Parcel parcel = Parcel.obtain();
    licence.writeToParcel(parcel, 0);
    // Reading has to start at offset zero, because writeToParcel leaves the position at the end of
    // the written data.
    parcel.setDataPosition(0);
    zzc read = zzc.CREATOR.createFromParcel(parcel);
    assertEquals("Balloon", read.toString());
    assertEquals(42L, read.k());
    assertEquals(7, read.m());
    assertEquals("https://example.org/licence", read.b());
    assertEquals(3, zzc.CREATOR.newArray(3).length);
  }

  @Test
  public void compareToIgnoresCase() {
    assertEquals(0, zzc.g("apache", 0, 0, "").compareTo(zzc.g("APACHE", 1, 1, "x")));
    assertTrue(zzc.g("alpha", 0, 0, "").compareTo(zzc.g("Beta", 0, 0, "")) < 0);
    assertTrue(zzc.g("Gamma", 0, 0, "").compareTo(zzc.g("beta", 0, 0, "")) > 0);
  }
}
