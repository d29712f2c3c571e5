/*
 * Represents a product line with price, quantity, discount, tax rate, child ids and an optional
 * composite extra, and carries it across a Parcel. Identity rests on id alone: equals and hashCode
 * both use only id. So two products that differ only in quantity or price are equal and collide in
 * sets and maps. getEffectiveAmount chooses between the custom amount and the extra's price.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Objects;

public final class Product2 implements Parcelable {

    private final long id;

    private String name;

    private final float multiplier;

    private final BigDecimal amount;

    private final boolean customPrice;

    private float unitPrice;

    private float quantity;

    private long[] childIds;

    private final double discount;

    private final double taxRate;

    private final boolean combo;

    private CompositeItem extra;

    @Override
    public int describeContents() {
        return 0;
    }

    public Product2(long id) {
        // The id-only form sets neutral values: multiplier 1, zero discount, tax and amount, no
        // custom price, and not a combo. It leaves name and childIds null and unitPrice and
        // quantity at 0.
        this.id = id;
        this.multiplier = 1.0f;
        this.discount = 0.0;
        this.taxRate = 0.0;
        this.combo = false;
        this.amount = BigDecimal.ZERO;
        this.customPrice = false;
    }

    public Product2(long id, String name, float multiplier, BigDecimal amount, boolean customPrice, float unitPrice, float quantity, long[] childIds, double discount, double taxRate, boolean combo) {
        this.id = id;
        this.name = name;
        // Non-positive multipliers become 1, so 0 and -2 both store 1.
        this.multiplier = multiplier <= 0 ? 1 : multiplier;
        // After either constructor amount is never null, which writeToParcel relies on when it
        // calls toPlainString.
        this.amount = amount == null ? BigDecimal.ZERO : amount;
        this.customPrice = customPrice;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
        this.childIds = childIds;
        // Negative discounts clamp to 0.0; taxRate is stored as given.
        this.discount = discount < 0 ? 0.0 : discount;
        this.taxRate = taxRate;
        this.combo = combo;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getMultiplier() {
        return multiplier;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public float getQuantity() {
        return quantity;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public boolean isCustomPrice() {
        return customPrice;
    }

    public BigDecimal getEffectiveAmount() {
        // A custom price wins outright. Otherwise the extra's price is used only when an extra is
        // set and taxRate is above zero. With customPrice false, taxRate 0 and an extra set, the
        // result is BigDecimal.ZERO.
        if (customPrice) {
            return getAmount();
        }
        if (extra != null && taxRate > 0) {
            return extra.getPrice();
        }
        return BigDecimal.ZERO;
    }

    public boolean hasModifiers() {
        // True for a combo even without an extra, and for any product that has an extra.
        return combo || extra != null;
    }

    public long[] getChildIds() {
        return childIds;
    }

    public void setChildIds(long[] childIds) {
        this.childIds = childIds;
    }

    public double getDiscount() {
        return discount;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public boolean isCombo() {
        return combo;
    }

    public CompositeItem getExtra() {
        return extra;
    }

    public void setExtra(CompositeItem extra) {
        this.extra = extra;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (Product2.class != other.getClass()) {
            return false;
        }

        final Product2 oIt = (Product2) other;
        return this.id == oIt.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    private Product2(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.multiplier = in.readFloat();
        // Rebuilding from the plain string keeps exact digits and scale, so 12.50 reads back as
        // 12.50.
        this.amount = new BigDecimal(in.readString());
        // Booleans travel as ints, and only 1 reads as true.
        this.customPrice = in.readInt() == 1;
        this.unitPrice = in.readFloat();
        this.quantity = in.readFloat();
        this.childIds = in.createLongArray();
        this.discount = in.readDouble();
        this.taxRate = in.readDouble();
        this.combo = in.readInt() == 1;
        // Read last with CompositeItem's class loader; null when no extra was set before writing.
        this.extra = in.readParcelable(CompositeItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field. A new field has to be
        // added at the same position in both.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeFloat(this.multiplier);
        dest.writeString(this.amount.toPlainString());
        dest.writeInt(customPrice ? 1 : 0);
        dest.writeFloat(this.unitPrice);
        dest.writeFloat(this.quantity);
        dest.writeLongArray(this.childIds);
        dest.writeDouble(this.discount);
        dest.writeDouble(this.taxRate);
        dest.writeInt(this.combo ? 1 : 0);
        dest.writeParcelable(this.extra, flags);
    }

    public static final Creator<Product2> CREATOR = new Creator<Product2>() {
        @Override
        public Product2 createFromParcel(Parcel source) {
            return new Product2(source);
        }

        @Override
        public Product2[] newArray(int size) {
            return new Product2[size];
        }
    };
}
