/*
 * Immutable parcelable record of a name, timestamp, size and url that sorts case-insensitively by
 * name and prints as its name. writeToParcel writes the four fields in a fixed order and the
 * Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.google.android.gms.internal.oss_licenses;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzc implements Parcelable, Comparable {
  public static final Parcelable.Creator<zzc> CREATOR = new zzd();
  private final java.lang.String name;
  private final long timestamp;
  private final int size;
  private final java.lang.String url;

  static zzc g(final java.lang.String name, final long timestamp, final int size, final java.lang.String url) {
    return new zzc(name, timestamp, size, url);
  }

  @Override
  public final int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override public final java.lang.String toString() {
    return name;
  }

  private zzc(final java.lang.String name, final long timestamp, final int size, final java.lang.String url) {
    this.name = name;
    this.timestamp = timestamp;
    this.size = size;
    this.url = url;
  }

  final int m() {
    return size;
  }

  final long k() {
    return timestamp;
  }

  public final java.lang.String b() {
    return url;
  }

  /**
   * The comparison ignores case, so "abc" and "ABC" compare as 0; passing any object that is not a
   * zzc throws ClassCastException.
   */
  @Override public final int compareTo(final Object obj) {
    final zzc other = (zzc) obj;
    return name.compareToIgnoreCase(other.name);
  }

  @Override public final void writeToParcel(final Parcel parcel, final int flags) {
    writeToParcel(parcel);
  }

  /**
   * This field order is the parcel layout that the Parcel constructor below depends on.
   */
  private final void writeToParcel(final Parcel parcel) {
    parcel.writeString(name);
    parcel.writeLong(timestamp);
    parcel.writeInt(size);
    parcel.writeString(url);
  }

  zzc(final Parcel parcel) {
    this.name = parcel.readString();
    this.timestamp = parcel.readLong();
    this.size = parcel.readInt();
    this.url = parcel.readString();
  }
}
