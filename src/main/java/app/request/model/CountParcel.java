/*
 * Parcelable value that carries a count and an enabled flag in the SafeParcelable field layout
 * that CountParcelCreator reads back.
 */
package app.request.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import parcel.util.ParcelWriter;

public class CountParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CountParcel> CREATOR
            = new CountParcelCreator();

    private final int count;

    private final boolean enabled;

    public CountParcel(int count) {
        // The single-argument form leaves enabled false.
        this(count,false);
    }

    public CountParcel(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest);
        // Field ids 1 and 2 must match the cases in CountParcelCreator's switch, or the values
        // come back as defaults.
        ParcelWriter.writeInt(dest, 1, getCount());
        ParcelWriter.writeBoolean(dest,2,this.enabled);
        ParcelWriter.finishHeader(dest, start);
    }
}
