package app.adid;

import android.os.IInterface;
import android.os.RemoteException;

// Binder interface of the Google Play services advertising ID service
public interface AdvertisingIdService extends IInterface {
    /**
     * Transaction code 1 on the remote service.
     */
    String getAdvertisingId() throws RemoteException;

    /**
     * Transaction code 2 on the remote service.
     */
    boolean isLimitAdTrackingEnabled(boolean trackingPreference) throws RemoteException;
}
