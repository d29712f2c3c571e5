/*
 * Holds a payment reference, a detail text and a Status2 value, and carries them across a Parcel
 * with the status stored as its constant name.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentStatus implements Parcelable {

    public enum Status2 {
        NOT_FOUND,
        PENDING_PAYMENT,
        RELEASED,
        BLOCKED,
        FAST2PAY_SYNC_FAILURE
    }

    private final String reference;

    private final String detail;

    private final Status2 status;

    public PaymentStatus(String reference, String detail, Status2 status) {
        this.reference = reference;
        this.detail = detail;
        this.status = status;
    }

    public String getReference() {
        return reference;
    }

    public Status2 getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reference);
        dest.writeString(this.detail);
        // status must be non-null here because name() is called on it. Writing the name ties the
        // Parcel format to the constant names rather than their declaration order.
        dest.writeString(this.status.name());
    }

    protected PaymentStatus(Parcel in) {
        this.reference = in.readString();
        this.detail = in.readString();
        // valueOf throws IllegalArgumentException for text that matches no Status2 constant, and
        // NullPointerException for null text.
        this.status = Status2.valueOf(in.readString());
    }

    public static final Parcelable.Creator<PaymentStatus> CREATOR = new Parcelable.Creator<PaymentStatus>() {
        @Override
        public PaymentStatus createFromParcel(Parcel source) {
            return new PaymentStatus(source);
        }

        @Override
        public PaymentStatus[] newArray(int size) {
            return new PaymentStatus[size];
        }
    };
}
