package app.payment;

/**
 * An option of a dropdown: its id and the text shown for it.
 */
public class OptionItem {

    private final int id;

    private final String label;

    public OptionItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return label;
    }
}
