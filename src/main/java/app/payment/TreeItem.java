/*
 * Builds a tree of named items with float codes, each marked as a parent or child node, and tracks
 * which children are selected. addChild links a child both to its parent and to the child list.
 * Selection is kept per item and is read and set through getSelectedChild and selectChild. A tree
 * is written to a Parcel recursively, with each child writing its own subtree. Reading fills the
 * child lists without setting parent, so getParent returns null on every item read back.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TreeItem implements Parcelable {

    private final float code;
    private final String name;
    private final NodeType type;
    private final List<TreeItem> children = new ArrayList<>();
    private boolean selected = false;
    /** Set when the item is added under another; not parcelled. */
    private TreeItem parent;

    public TreeItem(float code, String name, NodeType type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    public void addChild(TreeItem item) {
        // The parent link is set before the add, and nothing checks for duplicates or an earlier
        // parent. So adding an item twice lists it twice, and adding it under a second parent
        // leaves it in the first parent's list as well.
        item.parent = this;
        children.add(item);
    }

    public TreeItem getParent() {
        return parent;
    }

    /** The group or category code, which the products carry as text. */
    public int getId() {
        // The cast truncates toward zero, so a code of 12.9 gives 12 and -1.5 gives -1.
        return (int) code;
    }

    public List<TreeItem> getChildren() {
        // Returns the live list. Adding through it skips addChild and leaves the new item's parent
        // unset.
        return children;
    }

    public float getCode() {
        return code;
    }

    public NodeType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares code, child count, selection and selected child, but not name or type, and
     * hashCode is not overridden.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof TreeItem) {
            final TreeItem that = (TreeItem) other;
            // Codes are compared with float ==, and the selected-child check calls equals again.
            // So the comparison descends along the selected path of both trees.
            return this.getCode() == that.getCode()
                && this.children.size() == that.children.size()
                && this.isSelected() == that.isSelected()
                && Objects.equals(this.getSelectedChild(), that.getSelectedChild());
        }
        return false;
    }

    public TreeItem getSelectedChild() {
        // Returns the first selected child in list order, or null when none is selected. More than
        // one child can be selected at the same time.
        return children.stream()
                       .filter(TreeItem::isSelected)
                       .findFirst()
                       .orElse(null);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Matches children by code only, so the first child with an equal code is selected. Other
     * children keep their state, and null clears every child.
     */
    public void selectChild(TreeItem item) {
        if (item != null) {
            for (TreeItem child : children) {
                // Exact float comparison, so a NaN code never matches.
                if (child.getCode() == item.getCode()) {
                    child.setSelected(true);
                    break;
                }
            }
        } else {
            children.forEach(it -> it.setSelected(false));
        }
    }

    public enum NodeType {
        PARENT(0),
        CHILD(1);

        private final int value;

        NodeType(int value) {
            this.value = value;
        }

        /**
         * Unknown values such as 5 fall back to PARENT instead of throwing.
         */
        public static NodeType fromValue(int value) {
            for (NodeType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return PARENT;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is code, name, type value, child list, then the selected byte, and the Parcel
        // constructor reads in the same order. type must be non-null here.
        dest.writeFloat(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.type.getValue());
        // Each child writes its own subtree, so everything below this item is written.
        dest.writeTypedList(this.children);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected TreeItem(Parcel in) {
        this.code = in.readFloat();
        final String name = in.readString();
        // Null or empty names become the empty string.
        this.name = TextUtils.isEmpty(name) ? "" : name;
        this.type = NodeType.fromValue(in.readInt());
        this.children
            .clear();
        // Children are rebuilt recursively through CREATOR and added straight to the list,
        // bypassing addChild, so their parent stays null. A null list is treated as empty.
        final List<TreeItem> children = in.createTypedArrayList(CREATOR);
        this.children
            .addAll(children != null ? children : new ArrayList<>());
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TreeItem> CREATOR = new Parcelable.Creator<TreeItem>() {
        @Override
        public TreeItem createFromParcel(Parcel source) {
            return new TreeItem(source);
        }

        @Override
        public TreeItem[] newArray(int size) {
            return new TreeItem[size];
        }
    };
}
