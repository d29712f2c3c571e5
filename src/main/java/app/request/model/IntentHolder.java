/*
 * Parcelable wrapper around one PendingIntent, written as SafeParcelable field 1 and read back by
 * IntentHolderCreator.
 */
package app.request.model;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import parcel.util.ParcelWriter;

public class IntentHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntentHolder> CREATOR
            = new IntentHolderCreator();

    private final PendingIntent intent;

    public IntentHolder(PendingIntent intent) {
        this.intent = intent;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest);
        // The intent is written as a nested parcelable under id 1, which is the only id the
        // creator turns into a value.
        ParcelWriter.writeParcelable(dest, 1, getIntent(), flags, false);
        ParcelWriter.finishHeader(dest, start);
    }
}
