/*
 * Immutable transaction details: a code, a count and a limit, an authorization, receipt text and a
 * label. It is nested in PaymentReceipt when that receipt is written to a Parcel.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

public final class TransactionInfo implements Parcelable {

    private final String code;

    private final int count;

    private final int limit;

    private final String authorization;

    private final String receipt;

    private final String label;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The auth argument is stored as authorization. All values are kept exactly as given, nulls
     * included.
     */
    public TransactionInfo(String code, int count, int limit, String auth, String receipt, String label) {
        this.code = code;
        this.count = count;
        this.limit = limit;
        this.authorization = auth;
        this.receipt = receipt;
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (code, count, limit, authorization, receipt, label) must match the
        // private Parcel constructor. Swapping two string writes would silently swap those values
        // on reading.
        dest.writeString(this.code);
        dest.writeInt(this.count);
        dest.writeInt(this.limit);
        dest.writeString(this.authorization);
        dest.writeString(this.receipt);
        dest.writeString(this.label);
    }

    /**
     * Private, so a Parcel is read back only through CREATOR.
     */
    private TransactionInfo(Parcel in) {
        this.code = in.readString();
        this.count = in.readInt();
        this.limit = in.readInt();
        this.authorization = in.readString();
        this.receipt = in.readString();
        this.label = in.readString();
    }

    public static final Parcelable.Creator<TransactionInfo> CREATOR = new Parcelable.Creator<TransactionInfo>() {
        @Override
        public TransactionInfo createFromParcel(Parcel source) {
            return new TransactionInfo(source);
        }

        @Override
        public TransactionInfo[] newArray(int size) {
            return new TransactionInfo[size];
        }
    };
}
