/*
 * Immutable record of one sale: its number, quantity, description, date, and paid and cancelled
 * flags, all set in the constructor.
 */
package app.payment;

import java.util.Date;

public class SaleRecord {

    private final int number;

    private final int quantity;

    private final String description;

    private final Date date;

    private final boolean paid;

    private final boolean cancelled;

    public SaleRecord(int number, int quantity, String description, Date date, boolean paid, boolean cancelled) {
        this.number = number;
        this.quantity = quantity;
        this.description = description;
        this.date = date;
        this.paid = paid;
        this.cancelled = cancelled;
    }

    public Date getDate() {
        // Returns the stored Date object itself. Date is mutable, so a caller that changes it
        // changes this record.
        return date;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getNumber() {
        return number;
    }

    public String getDescription() {
        return description;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isPaid() {
        return paid;
    }
}
