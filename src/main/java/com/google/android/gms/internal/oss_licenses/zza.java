/*
 * Base for a binder client proxy: b() starts a request parcel stamped with the interface
 * descriptor, the caller writes its arguments into it, and e() sends it under a transaction code
 * and returns the reply, which the caller then owns and should recycle.
 */
package com.google.android.gms.internal.oss_licenses;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
  protected final Parcel b() {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(descriptor);
    return obtain;
  }

  private final java.lang.String descriptor;

  private final IBinder remote;

  public IBinder asBinder() {
    return remote;
  }

  protected zza(final IBinder binder, final java.lang.String str) {
    this.remote = binder;
    descriptor = str;
  }

  // Sends the request and returns the reply; the request parcel is always recycled.
  protected final Parcel e(final int code, final Parcel request) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    try {
      remote.transact(code, request, obtain, 0);
      // Rethrows any exception the remote side wrote into the reply, so a parcel that is returned
      // holds only result data.
      obtain.readException();
      return obtain;
    } catch (final RuntimeException e) {
      obtain.recycle();
      throw e;
    } finally {
      request.recycle();
    }
  }
}
