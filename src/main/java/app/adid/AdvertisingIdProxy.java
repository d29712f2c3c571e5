/*
 * Client-side binder proxy that turns advertising ID calls into transactions 1 and 2 on a remote
 * service, reading a string or a boolean from each reply.
 */
package app.adid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends AidlProxyBase implements AdvertisingIdService {

    AdvertisingIdProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel reply = transact(1, createRequestParcel());
        String advertisingId = reply.readString();
        // Once transact returns, this method owns the reply parcel, so it recycles it after
        // reading.
        reply.recycle();
        return advertisingId;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean trackingPreference) throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelUtils.writeBoolean(request, true);
        Parcel reply = transact(2, request);
        boolean limited = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return limited;
    }
}
