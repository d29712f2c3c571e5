/*
 * Rebuilds a CountParcel from its field-tagged parcel form.
 */
package app.request.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CountParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Holds the end position of this object's data; the loop reads headers until the parcel
        // reaches it.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults, a count of 0 and enabled false.
        int count = 0;
        boolean enabled = false;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    count = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    enabled = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                default:
                    // Unknown field ids are skipped, so a parcel with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws when reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new CountParcel(count,enabled);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CountParcel[size];
    }
}
