package com.google.android.gms.internal.oss_licenses;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzc implements Parcelable, Comparable {
  public static final Parcelable.Creator<zzc> CREATOR = new zzd();
  private final java.lang.String b;
  private final long c;
  private final int d;
  private final java.lang.String e;

  static zzc g(final java.lang.String name, final long timestamp, final int size, final java.lang.String url) {
    return new zzc(name, timestamp, size, url);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override public final java.lang.String toString() {
    return b;
  }

  private zzc(final java.lang.String name, final long timestamp, final int size, final java.lang.String url) {
    this.b = name;
    this.c = timestamp;
    this.d = size;
    this.e = url;
  }

  final int m() {
    return d;
  }

  final long k() {
    return c;
  }

  public final java.lang.String b() {
    return e;
  }

  /**
   * Orders by name ignoring case; throws ClassCastException if given anything other than a zzc.
   */
  @Override public final int compareTo(final Object obj) {
    final zzc other = (zzc) obj;
    return b.compareToIgnoreCase(other.b);
  }

  @Override public final void writeToParcel(final Parcel parcel, final int flags) {
    writeToParcel(parcel);
  }

  /**
   * Field order must match the Parcel constructor below exactly: name, long, int, string.
   */
  private final void writeToParcel(final Parcel parcel) {
    parcel.writeString(b);
    parcel.writeLong(c);
    parcel.writeInt(d);
    parcel.writeString(e);
  }

  /**
   * Reads fields in the same order writeToParcel wrote them; changing one order without the other
   * corrupts every field.
   */
  zzc(final Parcel parcel) {
    this.b = parcel.readString();
    this.c = parcel.readLong();
    this.d = parcel.readInt();
    this.e = parcel.readString();
  }
}
