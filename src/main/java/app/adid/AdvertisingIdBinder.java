package app.adid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Local side of the advertising ID service: the binder is the interface itself
public abstract class AdvertisingIdBinder extends Binder implements IInterface {
    // Attached for the service's descriptor, so queryLocalInterface finds this object in-process
    protected AdvertisingIdBinder() {
        // The descriptor must match the service's exactly, or the in-process lookup misses this
        // object.
        attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
