package app.payment;

import java.util.Date;

/**
 * A request waiting for approval: its id, shown number, description, when it was made, and
 * whether a decision on it is being processed.
 */
public class RequestRecord {
    private final int id;
    private final int number;
    private final String description;
    /**
     * The Date passed in is stored and handed out as is, so whoever changes that object changes
     * this record too.
     */
    private final Date date;
    private final boolean processing;

    public RequestRecord(int id, int number, String description, Date date, boolean processing) {
        this.id = id;
        this.number = number;
        this.description = description;
        this.date = date;
        this.processing = processing;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getDescription() {
        return description;
    }

    /**
     * This returns the stored Date itself, not a copy.
     */
    public Date getDate() {
        return date;
    }

    public boolean isProcessing() {
        return processing;
    }
}
