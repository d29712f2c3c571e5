/*
 * Extends a labeled amount with an ordered list of child amounts and carries both across a Parcel.
 * The base amount and label are written first, then the item list. Reading follows the same order.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AmountGroup extends LabeledAmount implements Parcelable {

    private ArrayList<LabeledAmount> items;

    public AmountGroup(float amount, String label) {
        super(amount, label);
        this.items = new ArrayList<LabeledAmount>();
    }

    public void addItem(LabeledAmount item) {
        this.items.add(item);
    }

    /**
     * Returns the live list, so changes the caller makes alter this group and what it later writes
     * to a Parcel.
     */
    public ArrayList<LabeledAmount> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.items);
    }

    /**
     * super(in) must consume the amount and label before the item list is read, matching
     * writeToParcel. Each item is rebuilt through LabeledAmount.CREATOR.
     */
    private AmountGroup(Parcel in) {
        super(in);
        this.items = in.createTypedArrayList(LabeledAmount.CREATOR);
    }

    public static final Parcelable.Creator<AmountGroup> CREATOR = new Parcelable.Creator<AmountGroup>() {
        @Override
        public AmountGroup createFromParcel(Parcel source) {
            return new AmountGroup(source);
        }

        @Override
        public AmountGroup[] newArray(int size) {
            return new AmountGroup[size];
        }
    };
}
