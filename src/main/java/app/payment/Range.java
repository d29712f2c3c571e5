/*
 * Holds a start and an end position with a ratio and an amount; a null amount is replaced by
 * BigDecimal.ZERO at construction.
 */
package app.payment;

import java.math.BigDecimal;

public class Range {

    private long start;

    private final long end;

    private final float ratio;

    private BigDecimal amount;

    public Range(long start, long end, float ratio, BigDecimal amount) {
        this.start = start;
        this.end = end;
        this.ratio = ratio;
        this.amount = amount == null ? BigDecimal.ZERO : amount;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public float getRatio() {
        return ratio;
    }
}
