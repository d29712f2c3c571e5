package app.order;

import androidx.lifecycle.M_2;

import java.math.BigDecimal;
import java.util.List;

public class PurchaseViewModel extends M_2 {
    /**
     * Always false.
     */
    public boolean isBusy() {
        return false;
    }

    /**
     * Does nothing.
     */
    public void onPurchaseConfirmed(String firstText, String secondText, int count, List items, BigDecimal firstAmount, BigDecimal secondAmount, String thirdText) {
    }

    public void onClear() {
    }
}
