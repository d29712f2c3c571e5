/*
 * Formats one priced line from a label, a quantity, a unit price and a total.
 */
package app.payment;

import java.math.BigDecimal;

public final class PriceBreakdown {

    private final String label;

    private final BigDecimal quantity;

    private final BigDecimal unitPrice;

    private final BigDecimal total;

    public PriceBreakdown(String label, BigDecimal quantity, BigDecimal unitPrice, BigDecimal total) {
        this.label = label;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.total = total;
    }

    /** One printed line: label, quantity x unit price = total. */
    @Override
    public String toString() {
        // stripTrailingZeros plus toPlainString prints quantity 2.500 as 2.5 and 100 as 100 rather
        // than 1E+2. unitPrice and total print as stored. For example, "Soda", 2.500, 3.00 and
        // 7.50 give "Soda  2.5 x 3.00 = 7.50". A null quantity throws NullPointerException.
        return label + "  " + quantity.stripTrailingZeros().toPlainString() + " x " + unitPrice + " = " + total;
    }
}
