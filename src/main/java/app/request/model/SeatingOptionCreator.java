/*
 * Decodes a SeatingOption by walking its tagged fields.
 */
package app.request.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SeatingOptionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields leave enabled false and the count at 0.
        boolean enabled = false;
        int count = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            // Case 1 reads the flag and case 2 the count, matching SeatingOption.writeToParcel.
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    enabled = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 2:
                    count = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                default:
                    // Unrecognized ids are skipped rather than failing the read.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Fails when the read position is not exactly the end reported by validateObjectHeader.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new SeatingOption(enabled, count);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SeatingOption[size];
    }
}
