package app.payment;

/**
 * How many entries carry one gender code ("A", "M", "F", "B", or blank when unknown).
 */
public class Gender {
    private final String code;
    private final int count;

    public Gender(String code, int count) {
        this.code = code;
        this.count = count;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }
}
