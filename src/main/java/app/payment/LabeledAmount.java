/*
 * Pairs an immutable float amount with a label and carries them across a Parcel. AmountGroup
 * extends it and reuses this Parcel layout for its first two fields.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class LabeledAmount implements Parcelable {

    private final float amount;

    private final String label;

    public LabeledAmount(float amount, String label) {
        this.amount = amount;
        this.label = label;
    }

    public float getAmount() {
        return amount;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Amount first, then label. The Parcel constructor reads in this order, and a subclass
        // appends its own fields after these two.
        dest.writeFloat(this.amount);
        dest.writeString(this.label);
    }

    /**
     * Protected so a subclass such as AmountGroup can read these base fields through super(in)
     * before reading its own.
     */
    protected LabeledAmount(Parcel in) {
        this.amount = in.readFloat();
        this.label = in.readString();
    }

    public static final Parcelable.Creator<LabeledAmount> CREATOR = new Parcelable.Creator<LabeledAmount>() {
        @Override
        public LabeledAmount createFromParcel(Parcel source) {
            return new LabeledAmount(source);
        }

        @Override
        public LabeledAmount[] newArray(int size) {
            return new LabeledAmount[size];
        }
    };
}
