package app.adid;

import android.os.Parcel;

// Booleans cross the binder as ints: 1 for true, 0 for false
final class ParcelUtils {
    private ParcelUtils() {
    }

    static boolean readBoolean(Parcel parcel) {
        // Any nonzero int reads as true, not only 1.
        return parcel.readInt() != 0;
    }

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
