/*
 * Records the outcome of a payment: merchant, installment count, amount, approval, tip and the
 * TransactionInfo behind it. All of it is carried across a Parcel. On reading, missing text and
 * amounts are replaced with empty or zero defaults, so a receipt rebuilt from a Parcel can differ
 * from the one written.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentReceipt implements Parcelable {

    private final String merchant;

    private final int installments;

    private final BigDecimal amount;

    private final boolean approved;

    private final BigDecimal tip;

    private final TransactionInfo info;

    public PaymentReceipt(String merchant, int installments, BigDecimal amount, boolean approved, BigDecimal tip, TransactionInfo info) {
        this.merchant = merchant;
        this.installments = installments;
        this.amount = amount;
        this.approved = approved;
        this.tip = tip;
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.merchant);
        dest.writeInt(this.installments);
        // BigDecimal values travel as Serializable, which keeps their exact digits and scale. A
        // null amount or tip is written as null.
        dest.writeSerializable(this.amount);
        dest.writeByte(this.approved ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.tip);
        // Written last. The Parcel constructor reads it with TransactionInfo's class loader so the
        // nested Parcelable class can be resolved.
        dest.writeParcelable(this.info, flags);
    }

    protected PaymentReceipt(Parcel in) {
        final String merchant = in.readString();
        // Null or empty merchant text is stored as the empty string.
        this.merchant = TextUtils.isEmpty(merchant) ? "" : merchant;
        this.installments = in.readInt();
        final Serializable amount = in.readSerializable();
        // A null amount becomes BigDecimal.ZERO, so a receipt written with no amount reads back as
        // zero. The tip below follows the same rule.
        this.amount = amount != null ? ((BigDecimal) amount) : BigDecimal.ZERO;
        this.approved = in.readByte() != 0;
        final Serializable tip = in.readSerializable();
        this.tip = tip != null ? (BigDecimal) tip : BigDecimal.ZERO;
        this.info = in.readParcelable(TransactionInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PaymentReceipt> CREATOR = new Parcelable.Creator<PaymentReceipt>() {
        @Override
        public PaymentReceipt createFromParcel(Parcel source) {
            return new PaymentReceipt(source);
        }

        @Override
        public PaymentReceipt[] newArray(int size) {
            return new PaymentReceipt[size];
        }
    };
}
