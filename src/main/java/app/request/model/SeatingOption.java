/*
 * Parcelable pair of an enabled flag and a count, stored in the SafeParcelable field layout that
 * SeatingOptionCreator decodes.
 */
package app.request.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import parcel.util.ParcelWriter;

public class SeatingOption extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SeatingOption> CREATOR
            = new SeatingOptionCreator();

    private final boolean enabled;

    private final int count;

    public SeatingOption(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest);
        // Here field 1 is the flag and field 2 the count, the reverse of CountParcel, and the
        // creator's cases follow this order.
        ParcelWriter.writeBoolean(dest, 1, isEnabled());
        ParcelWriter.writeInt(dest, 2, getCount());
        ParcelWriter.finishHeader(dest, start);
    }
}
