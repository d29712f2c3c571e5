/*
 * Resolves a binder into the advertising ID service interface, returning the same-process
 * implementation when the binder exposes one and otherwise wrapping it in a proxy.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends AdvertisingIdBinder implements AdvertisingIdService {
    public static AdvertisingIdService asInterface(IBinder iBinder) {
        // A null binder yields null.
        if (iBinder == null) {
            return null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            return (queryLocalInterface instanceof AdvertisingIdService) ? (AdvertisingIdService) queryLocalInterface : new AdvertisingIdProxy(iBinder);
        }
    }
}
