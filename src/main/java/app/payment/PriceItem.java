/*
 * Base priced line that holds an identifier, name, float quantity, code, BigDecimal price, price
 * type, proportion type and order, and computes the line share rounded to two places. It is
 * Parcelable, and it writes its fields in a fixed order that subclasses extend by calling super
 * first on both write and read. ProportionType crosses the parcel by its constant name.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Line item with a price, a quantity and a proportion type, which can be extended by
 * other item classes.
 */
public class PriceItem implements Parcelable {
    public enum ProportionType {
        PROPORCAO_AUTOMATICA("PROPORCAO_AUTOMATICA"),
        PERCENTUAL_DIGITADO("PERCENTUAL_DIGITADO"),
        SOMATORIO_COMPONENTES("SOMATORIO_COMPONENTES");

        private final String text;

        ProportionType(String s) {
            this.text = s;
        }

        /**
         * Matches the stored text without regard to case, and returns null for null or unknown
         * input instead of throwing, unlike the valueOf used when reading a Parcel.
         */
        public static ProportionType fromString(String text) {
            if (text != null) {
                for (ProportionType pt : ProportionType.values()) {
                    if (text.equalsIgnoreCase(pt.text)) {
                        return pt;
                    }
                }
            }
            return null;
        }

        public String getText() {
            return this.text;
        }
    }
    private long number;
    private String name;
    private float quantity;
    private final String code;
    /**
     * The value in local currency
     */
    protected BigDecimal price;
    private final int priceType;
    private ProportionType proportionType = ProportionType.PROPORCAO_AUTOMATICA;
    private int order = 0;

    /**
     * A null price becomes zero, but proportionType is stored as given and must be non-null for
     * writeToParcel, which calls name() on it.
     */
    public PriceItem(long number, String name, float quantity, String code, BigDecimal price, int priceType, ProportionType proportionType, int order) {
        this.number = number;
        this.name = name;
        this.quantity = quantity;
        this.code = code;
        this.price = price != null ? price : BigDecimal.ZERO;
        this.priceType = priceType;
        this.proportionType = proportionType;
        this.order = order;
    }

    public ProportionType getProportionType() {
        return proportionType;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Uses the default locale's currency format, so the symbol and separators depend on device
     * settings.
     */
    public String formatPrice() {
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
        return nf.format(getPrice());
    }

    public int getPriceType() {
        return priceType;
    }

    public long getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public float getQuantity() {
        return quantity;
    }

    public String getCode() {
        return code;
    }

    /**
     * Leaves price null, quantity 0 and proportionType at PROPORCAO_AUTOMATICA, so computeShare,
     * formatPrice and writeToParcel need a price set first.
     */
    public PriceItem(String code, int priceType) {
        this.code = code;
        this.priceType = priceType;
    }

    /**
     * The float quantity goes through BigDecimal.valueOf(double), so its float rounding carries
     * into the result; for example 0.1f times 50.00 gives 5.00 after HALF_EVEN rounding to 2
     * places.
     */
    public BigDecimal computeShare() {
        return BigDecimal.valueOf(this.getQuantity()).multiply(this.price).setScale(2, RoundingMode.HALF_EVEN);
    }

    public void setQuantity (float quantity)
    {
        this.quantity = quantity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(number);
        dest.writeString(name);
        dest.writeFloat(quantity);
        dest.writeString(code);
        // toPlainString keeps every digit without an exponent, so new BigDecimal(String) on
        // reading restores the same value and scale.
        dest.writeString(price.toPlainString());
        dest.writeInt(priceType);
        // Read back through valueOf, which is case-sensitive and throws on an unknown name.
        dest.writeString(proportionType.name());
        dest.writeInt(order);
    }

    public static final Creator<PriceItem> CREATOR = new Creator<PriceItem>() {
        @Override
        public PriceItem createFromParcel(Parcel in) {
            return new PriceItem(in);
        }

        @Override
        public PriceItem[] newArray(int size) {
            return new PriceItem[size];
        }
    };

    /**
     * Package-private so that CompositeItem can read the base fields through super(in) before its
     * own; reads must follow writeToParcel's order.
     */
    PriceItem (Parcel in)
    {
        number = in.readLong();
        name = in.readString();
        quantity = in.readFloat();
        code = in.readString();
        price = new BigDecimal(in.readString());
        priceType = in.readInt();
        proportionType = ProportionType.valueOf(in.readString());
        order = in.readInt();
    }
}
