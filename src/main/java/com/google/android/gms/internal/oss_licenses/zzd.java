/*
 * Rebuilds zzc objects from a Parcel and allocates zzc arrays, acting as the Parcelable.Creator
 * that Android's parcel machinery calls.
 */
package com.google.android.gms.internal.oss_licenses;

import android.os.Parcel;
import android.os.Parcelable;

final class zzd implements Parcelable.Creator<zzc> {
  @Override public final zzc createFromParcel(final Parcel parcel) {
    return new zzc(parcel);
  }

  @Override public final zzc[] newArray(final int size) {
    return new zzc[size];
  }
}
