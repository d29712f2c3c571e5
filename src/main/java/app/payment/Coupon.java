/*
 * Describes a coupon by type, code, value and description, plus a used flag, and carries it across
 * a Parcel. Which constructor is called sets the starting used state.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {

    private String description = "";

    private int type;

    private String code;

    private float value;

    private boolean used;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public float getValue() {
        return value;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUsed() {
        return used;
    }

    /**
     * Passing a description marks the coupon used from the start.
     */
    public Coupon(int type, String code, float value, String description) {
        this.type = type;
        this.code = code;
        this.description = description;
        this.value = value;
        this.setUsed(true);
    }

    /**
     * Without a description the coupon starts unused, and its description stays the empty string
     * from the field initializer.
     */
    public Coupon(int type, String code, float value) {
        this.type = type;
        this.code = code;
        this.value = value;
        this.setUsed(false);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (type, code, description, value, then used as one byte) must match the
        // Parcel constructor exactly. Otherwise every later field is read from the wrong position.
        dest.writeInt(this.type);
        dest.writeString(this.code);
        dest.writeString(this.description);
        dest.writeFloat(this.value);
        dest.writeByte(used ? (byte) 1 : (byte) 0);
    }

    private Coupon(Parcel in) {
        this.type = in.readInt();
        this.code = in.readString();
        this.description = in.readString();
        this.value = in.readFloat();
        // Any non-zero byte reads as used; writeToParcel only ever writes 1 or 0.
        this.used = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
