/*
 * Shared plumbing for binder proxies: builds request parcels headed by the interface token and
 * sends them, handing the reply back to the caller.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Base binder proxy for the Google Play services advertising ID service
public abstract class AidlProxyBase implements IInterface {
    private final String descriptor;
    private final IBinder binder;

    protected AidlProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(descriptor);
        return obtain;
    }

    protected final Parcel transact(int n, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            binder.transact(n, parcel, obtain, 0);
            // readException rethrows any exception the remote side wrote into the reply, before
            // results are read.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            // The request parcel is always recycled here, so callers must not reuse it; the
            // returned reply belongs to the caller.
            parcel.recycle();
        }
    }
}
