package app.payment;

import java.math.BigDecimal;

/**
 * Holds no getters, so its values are set only through the constructor.
 */
public final class PriceBreakdown {

    private final String label;

    private final BigDecimal base;

    private final BigDecimal tax;

    private final BigDecimal total;

    public PriceBreakdown(String label, BigDecimal base, BigDecimal tax, BigDecimal total) {
        this.label = label;
        this.base = base;
        this.tax = tax;
        this.total = total;
    }

    /** One printed line: label, quantity x unit price = total. */
    @Override
    public String toString() {
        return label + "  " + base.stripTrailingZeros().toPlainString() + " x " + tax + " = " + total;
    }
}
