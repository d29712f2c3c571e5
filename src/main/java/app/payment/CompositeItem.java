/*
 * Models a priced line that can hold child lines of its own type, a list of parts and combo data
 * kept in the separator and ratio fields, on top of the price, quantity and proportion held by
 * PriceItem. Totals over the children come from two methods. computeChildrenShare rounds each
 * child's share times this item's quantity. sumChildPrices adds raw unit prices. The item is
 * Parcelable: writeToParcel appends its fields after the base class's, and the Parcel constructor
 * must read them back in the same order and width. copy rebuilds an item and its direct children
 * as new objects.
 */
package app.payment;

import android.os.Parcel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds a list of other items, a list of parts, a weight and a description.
 */
public class CompositeItem extends PriceItem {

    private String description = "";
    private ArrayList parts = new ArrayList();
    private double weight;
    /**
     * A raw list that the loops below cast to CompositeItem, so an element of any other type fails
     * there with ClassCastException.
     */
    private ArrayList children = new ArrayList<>();
    private final int sequence;
    private Date date;
    private final String title;
    protected boolean shared;
    private final String notes;
    private String comment;
    private int level = 0;
    private long timestamp = 0L;
    /**
     * Any nonzero value makes an ordered line read-only through isReadOnly, and the value is
     * parceled as a one-character string.
     */
    private char separator = '\0';
    private long lastUpdated = 0L;
    private float ratio = 0f;
    private boolean editable = false;
    private boolean locked;
    private boolean active = false;
    private boolean fixed = false;
    private boolean hidden = false;
    /** Set on the lines read back from the table's order on the server: they were sent. */
    private boolean ordered = false;

    public String getTitle() {
        return title;
    }
    public ArrayList getParts() {
        return parts;
    }
    public int getLevel() {
        return level;
    }
    public String getNotes() {
        return notes;
    }
    /**
     * Counts only children whose price is strictly above zero, so children priced 5, 0 and -1 give
     * 1.
     */
    public int countPricedChildren() {
        int result = 0;
        for (CompositeItem child : (ArrayList<CompositeItem>)children) {
            if (child.getPrice().compareTo(BigDecimal.ZERO) > 0)
                result ++;
        }
        return result;
    }

    public ArrayList getChildren() {
        return children;
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
    /**
     * Each child's own share is multiplied again by this item's quantity, and the running total
     * is rounded to 2 places after every addition; for example, with this quantity 0.5 and child
     * shares 10.00 and 5.01 the result is 5.00 + 2.505, rounded to 7.50.
     */
    public BigDecimal computeChildrenShare() {
        BigDecimal result = BigDecimal.ZERO;
        // A null or empty child list yields BigDecimal.ZERO with scale 0, while a non-empty list
        // always yields scale 2.
        if (children == null || children.size() == 0)
            return result;
        for (PriceItem p: (ArrayList<CompositeItem>)children) {
            result = result.add(BigDecimal.valueOf(this.getQuantity()).multiply(p.computeShare())).setScale(2, RoundingMode.HALF_EVEN);
        }
        return result;
    }
    /**
     * Adds the children's unit prices as they stand, without quantities or rounding; children
     * priced 2.50 and 1.5 give 4.00, taking the larger scale of 2.
     */
    public BigDecimal sumChildPrices() {
        BigDecimal result = BigDecimal.ZERO;
        if (children == null || children.size() == 0)
            return result;
        for (CompositeItem p : (ArrayList<CompositeItem>)children)
            result = result.add(p.getPrice());
        return result;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Leaves weight at 0, parts and children as empty lists, description as an empty string,
     * separator as '\0' and every flag false.
     */
    public CompositeItem(long number, String name, float quantity, String code, BigDecimal price, int priceType, ProportionType proportionType, int order, int sequence, Date date, String title, String notes, String comment) {
        super (number, name, quantity, code, price, priceType, proportionType, order);
        this.sequence = sequence;
        this.date = date;
        this.title = title;
        this.notes = notes;
        this.comment = comment;
    }

    /**
     * Sets the combo and timing fields but not level, description, parts, children or the fixed,
     * hidden, active, locked and ordered flags, which keep their field defaults; copy uses it to
     * rebuild child lines.
     */
    public CompositeItem(long number, String name, float quantity, String code, BigDecimal price, int priceType, ProportionType proportionType, double weight, boolean shared, int order, int sequence, Date date, String title, String notes, long timestamp, char separator, long lastUpdated, float ratio, boolean editable, String comment) {
        super (number, name, quantity, code, price, priceType, proportionType, order);
        this.weight = weight;
        this.sequence = sequence;
        this.date = date;
        this.title = title;
        this.notes = notes;
        this.timestamp = timestamp;
        this.separator = separator;
        this.shared = shared;
        this.lastUpdated = lastUpdated;
        this.ratio = ratio;
        this.editable = editable;
        this.comment = comment;
    }

    public int getSequence() {
        return sequence;
    }

    public double getWeight() { return weight; }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isActive() {
        return active;
    }

    public void setUpdatedTime(long updatedTime) {
        this.lastUpdated = updatedTime;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
    /**
     * Stores the caller's list itself, so later changes to that list, including addChild, reach
     * this item and the caller alike.
     */
    public void setChildren(ArrayList children) {
        this.children = children;
    }
    public void setFixed (boolean fixed) { this.fixed = fixed; }

    public void setLocked(boolean locked) { this.locked = locked; }
    public void setParts(ArrayList parts) { this.parts = parts; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public void setActive(boolean active) {
        this.active = active;
    }
    public void addChild(CompositeItem child) { children.add(child); }
    public void setLevel(int level) { this.level = level; }
    /**
     * Replaces null with zero so that getPrice stays non-null for the child loops and
     * computeShare.
     */
    public void setPrice(BigDecimal newPrice) {
        this.price = newPrice != null ? newPrice : BigDecimal.ZERO;
    }
    public void setDate(Date date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() { return 0; }

    public long getUpdatedTime() {
        return lastUpdated;
    }
    public void setComment (String comment)
    {
        this.comment = comment;
    }
    /**
     * Order and width must match the Parcel constructor field for field: active, fixed and hidden
     * go as bytes, but locked, shared, editable and ordered go as ints. date must be non-null
     * because its millisecond time is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(level);
        dest.writeInt(sequence);
        dest.writeLong(date.getTime());
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(notes);
        dest.writeList(parts);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(locked ? 1 : 0);
        dest.writeByte((byte) (fixed ? 1 : 0));
        // The reader takes charAt(0) of this one-character string, so '\0' round-trips too.
        dest.writeString(String.valueOf(separator));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeDouble(weight);
        dest.writeInt(shared ? 1 : 0);
        // Each child is written through writeList, which parcels it with this same method.
        dest.writeList(children);
        dest.writeLong(lastUpdated);
        dest.writeFloat(ratio);
        dest.writeInt(editable ? 1 : 0);
        dest.writeString(comment);
        dest.writeInt(ordered ? 1 : 0);
    }

    /**
     * Android and Parcel.readList, when it restores the children, use this to rebuild items
     * through the protected Parcel constructor.
     */
    public static final Creator<CompositeItem> CREATOR = new Creator<CompositeItem>() {
        @Override
        public CompositeItem createFromParcel(Parcel in) {
            return new CompositeItem(in);
        }

        @Override
        public CompositeItem[] newArray(int size) {
            return new CompositeItem[size];
        }
    };

    public long getProductId() { return getNumber(); }

    /** The product's price type; 5 is a product sold by flavors. */
    public int getType() { return getPriceType(); }

    public int getItemType() { return getPriceType(); }

    /** The line total: the unit price times the quantity. */
    public BigDecimal getSum() { return computeShare(); }

    public ProportionType getDistributionType() { return getProportionType(); }

    /** The combo the line belongs to, '\0' outside combos. */
    public char getComboId() { return separator; }

    /** The quantity of the combo the line belongs to. */
    public float getComboQuantity() { return ratio; }

    public boolean isOrdered() { return ordered; }

    public void setOrdered(boolean ordered) { this.ordered = ordered; }

    /**
     * Reports the same flag as isOrdered.
     */
    public boolean isCompleted() { return ordered; }

    /** A sent combo comes back as its component lines, which cannot be changed one by one. */
    public boolean isReadOnly() { return ordered && separator > 0; }

    public long getTimestamp () { return timestamp; }
    public char getSeparator() {return separator; }

    /**
     * super(in) reads the base fields first. The field initializers then run, so children is
     * already an empty list when readList fills it, while parts is replaced explicitly before it
     * is read.
     */
    protected CompositeItem(Parcel in) {
        super(in);
        level = in.readInt();
        sequence = in.readInt();
        date = new Date(in.readLong());
        description = in.readString();
        title = in.readString();
        notes = in.readString();
        parts = new ArrayList();
        // Element classes in the parts list are resolved with the class loader of Coupon.
        in.readList(parts, Coupon.class.getClassLoader());
        active = in.readByte() != 0;
        locked = in.readInt() == 1;
        fixed = in.readByte() != 0;
        // writeToParcel always writes exactly one character here, which charAt(0) takes back.
        separator = in.readString().charAt(0);
        hidden = in.readByte() != 0;
        timestamp = in.readLong();
        weight = in.readDouble();
        shared = in.readInt() == 1;
        in.readList(children, CompositeItem.class.getClassLoader());
        lastUpdated = in.readLong();
        ratio = in.readFloat();
        editable = in.readInt() == 1;
        comment = in.readString();
        ordered = in.readInt() == 1;
    }

    /**
     * The new item gets new child objects whose prices are copied through their string form,
     * keeping value and scale. The parts list and the Date objects are shared with the source, and
     * ordered is not carried, so the copy starts as not ordered. Children are rebuilt with the
     * long public constructor, so their own children, parts, level, description and fixed, hidden,
     * active and locked flags fall back to defaults.
     */
    public static CompositeItem copy (CompositeItem item)
    {
        ArrayList<CompositeItem> lines = new ArrayList<>();
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            for (CompositeItem line : (ArrayList<CompositeItem>) item.getChildren()) {
                lines.add(new CompositeItem(line.getNumber(), line.getName(), line.getQuantity(), line.getCode(), new BigDecimal(line.getPrice().toString()), line.getPriceType(), line.getProportionType(), line.getWeight(), line.shared, line.getOrder(), line.getSequence(), line.getDate(), line.getTitle(), line.getNotes(), line.getTimestamp(), line.getSeparator(), line.getUpdatedTime(), line.getRatio(), line.editable, line.getComment()));
            }
        }
        CompositeItem newItem = new CompositeItem(item.getLevel(), item.getNumber(), item.getName(), item.getQuantity(), item.getCode(), item.getPrice(), item.getPriceType(), item.getDescription(), item.getProportionType(), (ArrayList)lines, item.getWeight(), item.shared, item.getParts(), item.getOrder(), item.getSequence(), item.getDate(), item.getTitle(), item.getNotes(), item.getTimestamp(), item.getSeparator(), item.getUpdatedTime(), item.getRatio(), item.editable, item.isFixed(), item.isHidden(), item.isActive(), item.isLocked(), item.getComment());
        return newItem;
    }

    public float getRatio() { return ratio; }

    /**
     * Constructs a composite item with all of its fields.
     * @param shared true if the composite item is shared
     * @param editable true if the composite item can be edited
     * @param fixed true if the composite item is fixed
     * @param hidden true if the composite item is hidden
     * @param active true if the composite item is active
     * @param locked true if the composite item is locked
     */
    private CompositeItem(int level, long number, String name, float quantity, String code, BigDecimal price, int priceType, String description, ProportionType proportionType, List children, double weight, boolean shared, ArrayList parts, int order, int sequence, Date date, String title, String notes, long timestamp, char separator, long lastUpdated, float ratio, boolean editable, boolean fixed, boolean hidden, boolean active, boolean locked, String comment) {
        super (number, name, quantity, code, price, priceType, proportionType, order);
        this.level = level;
        this.sequence = sequence;
        this.date = date;
        this.description = description;
        this.title = title;
        this.notes = notes;
        this.parts = parts;
        this.weight = weight;
        // Copies the given list into a new ArrayList, so later changes to the caller's list do not
        // reach this item; the list must be non-null.
        this.children = new ArrayList<>(children);
        this.fixed = fixed;
        this.active = active;
        this.hidden = hidden;
        this.locked = locked;
        this.separator = separator;
        this.shared = shared;
        this.timestamp = timestamp;
        this.lastUpdated = lastUpdated;
        this.ratio = ratio;
        this.editable = editable;
        this.comment = comment;
    }

    /**
     * Creates a composite item with level, identification, description, parts and children.
     */
    public CompositeItem(int level, long number, String name, float quantity, BigDecimal price, int sequence, Date date, String description, String title, String notes, ArrayList parts, String code, int priceType, ProportionType proportionType, double weight, List children, boolean active, String comment) {
        // The order is fixed at 0, and the combo fields, timestamps and the fixed, hidden, locked,
        // shared and editable flags keep their defaults.
        super(number, name, quantity, code, price, priceType, proportionType, 0);
        this.level = level;
        this.sequence = sequence;
        this.date = date;
        this.description = description;
        this.title = title;
        this.notes = notes;
        this.parts = parts;
        this.weight = weight;
        this.children = new ArrayList<>(children);
        this.active = active;
        this.comment = comment;
    }

    /**
     * Like the first public constructor but with a description; the order is 0, and weight, parts
     * and children keep their defaults.
     */
    public CompositeItem(long uniqueId, String name, float quantity, String code, BigDecimal price, int priceType, String description, PriceItem.ProportionType type, int sequence, Date date, String title, String notes, String comment) {
        super (uniqueId, name, quantity, code, price, priceType, type, 0);
        this.sequence = sequence;
        this.date = date;
        this.description = description;
        this.title = title;
        this.notes = notes;
        this.comment = comment;
    }

    /**
     * Sorts items by ascending date. The raw compare casts both arguments to CompositeItem and
     * needs a non-null date on each.
     */
    public static class DateComparator implements Comparator{

        public int compareByDate(CompositeItem first, CompositeItem second) {
            return first.getDate().compareTo(second.getDate());
        }

        @Override
        public int compare(Object first, Object second) {
            return compareByDate ((CompositeItem)first, (CompositeItem)second);
        }
    }
}
