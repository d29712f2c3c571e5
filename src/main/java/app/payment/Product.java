/*
 * Extends CompositeItem with the order pads one line is split across, a checked flag, a completed
 * flag and this line's total for a pad. getItems, getUnits, getSubItems and getSplitItems return
 * the same list, so a change made through any of them shows in all. clone copies the line by
 * writing it to a Parcel and reading it back. ProductItem is one pad with its number, selection,
 * table info, people count and send status, and pads are matched by number alone.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An order line of the multi-pad screen: a CompositeItem that also keeps the order pads it is
 * split across (its items, units, sub items and split items are one list). The message id is the
 * line's uuid, the one sent to the server, so a resend keeps it.
 */
public class Product extends CompositeItem {

    private List<ProductItem> items = new ArrayList<>();
    private boolean checked;
    private boolean completed;
    private BigDecimal total = BigDecimal.ZERO;

    public Product(long number, String name, float quantity, String code, BigDecimal price, int priceType, String complement, ProportionType type, int orderSetting, Date date, String deviceId, String user, String uuid) {
        super(number, name, quantity, code, price, priceType, complement, type, orderSetting, date, deviceId, user, uuid);
    }

    /** Lines are told apart by the moment they were added; a clone keeps it. */
    public long getId() {
        return getDate().getTime();
    }

    public BigDecimal getUnitPrice() {
        return getPrice();
    }

    public String getComplement() {
        return getDescription();
    }

    public String getMessageId() {
        return getComment();
    }

    public void setMessageId(String messageId) {
        setComment(messageId);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void markCompleted() {
        completed = true;
    }

    /** A new line goes to the server as freshly added. */
    public void setNewItem(boolean newItem) {
        setHidden(newItem);
    }

    /** This line's share of the price on one pad. */
    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public List<ProductItem> getItems() {
        return items;
    }

    public List<ProductItem> getUnits() {
        return items;
    }

    public List<ProductItem> getSubItems() {
        return items;
    }

    public List<ProductItem> getSplitItems() {
        return items;
    }

    public void setSubItems(List<ProductItem> items) {
        // Replaces the one list behind all four getters and keeps the list passed in, not a copy.
        this.items = items;
    }

    public void addItems(List<ProductItem> list) {
        // Appends with no check for repeats, so the same pad number can end up in the list twice.
        items.addAll(list);
    }

    public void addProductItem(ProductItem item) {
        items.add(item);
    }

    public void removeItems(List<ProductItem> list) {
        // removeAll compares pads with equals, so every pad with a matching number is removed
        // whatever its status or selection.
        items.removeAll(list);
    }

    public ProductItem findItem(int tableNumber) {
        // Returns the first pad whose number matches, or null when none does.
        for (ProductItem item : items)
            if (item.getTableNumber() == tableNumber)
                return item;
        return null;
    }

    public ProductItem getLastItem() {
        // null on an empty list instead of an index error.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /** Each pad is cloned too, so a sent copy carries its own send status. */
    @Override
    public Product clone() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds to the start so the read begins at the first value written; recycle then hands
        // the Parcel back to Android's pool.
        parcel.setDataPosition(0);
        Product copy = CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first, and the Parcel constructor reads them first through
        // super(in), before these four.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(items);
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(completed ? 1 : 0);
        // toPlainString avoids exponent notation, so a total such as 1E+2 is written as "100" and
        // new BigDecimal reads it back with no loss.
        dest.writeString(total.toPlainString());
    }

    protected Product(Parcel in) {
        super(in);
        // Field initializers run after super(in) returns, so items is already the new empty list
        // when this fills it.
        in.readTypedList(items, ProductItem.CREATOR);
        checked = in.readInt() == 1;
        completed = in.readInt() == 1;
        total = new BigDecimal(in.readString());
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * An order pad (or table) an order is sent to, with its send status. Pads are equal when their
     * numbers are.
     */
    public static class ProductItem implements Parcelable {

        /**
         * Every pad starts as NOT_SENT; the statuses are set from outside through setStatus.
         */
        public enum SendStatus {NOT_SENT, SENDING, SENT, FAILED}

        private final int number;
        private boolean selected;
        private final String tableInfo;
        private final int peopleCount;
        private SendStatus status = SendStatus.NOT_SENT;

        public ProductItem(int number, boolean selected, String tableInfo, int peopleCount) {
            this.number = number;
            this.selected = selected;
            this.tableInfo = tableInfo;
            this.peopleCount = peopleCount;
        }

        public int getNumber() {
            return number;
        }

        public int getTableNumber() {
            return number;
        }

        public int getValue() {
            return number;
        }

        public String getTableInfo() {
            return tableInfo;
        }

        public int getPeopleCount() {
            return peopleCount;
        }

        public SendStatus getStatus() {
            return status;
        }

        public void setStatus(SendStatus status) {
            this.status = status;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /** A pad is required once something was sent to it. */
        public boolean isRequired() {
            return status == SendStatus.SENT;
        }

        @Override
        public ProductItem clone() {
            // The constructor takes no status, so the copy is given this pad's status here to keep
            // it.
            ProductItem copy = new ProductItem(number, selected, tableInfo, peopleCount);
            copy.status = status;
            return copy;
        }

        @Override
        public String toString() {
            return String.valueOf(number);
        }

        @Override
        public boolean equals(Object other) {
            // Selection, table info and status are ignored here, and hashCode returns the same
            // number, so equal pads also hash alike.
            return other instanceof ProductItem && ((ProductItem) other).number == number;
        }

        @Override
        public int hashCode() {
            return number;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(number);
            dest.writeInt(selected ? 1 : 0);
            dest.writeString(tableInfo);
            dest.writeInt(peopleCount);
            // The status is written as its enum name and read back with valueOf, so renaming a
            // constant breaks reading any parcel that was written with the old name.
            dest.writeString(status.name());
        }

        public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
            @Override
            public ProductItem createFromParcel(Parcel in) {
                // Java evaluates the arguments from left to right, so these reads follow the write
                // order: number, selected, table info, then people count.
                ProductItem item = new ProductItem(in.readInt(), in.readInt() == 1, in.readString(), in.readInt());
                item.status = SendStatus.valueOf(in.readString());
                return item;
            }

            @Override
            public ProductItem[] newArray(int size) {
                return new ProductItem[size];
            }
        };
    }
}
