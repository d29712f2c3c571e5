package app.order;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.math.BigDecimal;
import java.util.List;

public class PurchaseViewModel extends ViewModel {
    /** The checkout as printed: one text, its lines then discount, fee and message; null until one arrives. */
    public final MutableLiveData<String> receipt = new MutableLiveData<>();

    /**
     * Always false.
     */
    public boolean isBusy() {
        return false;
    }

    /**
     * The lines of a table's checkout (store, fiscal route and order id, then the lines, discount,
     * service fee and message); they become the receipt text the host prints on screen.
     */
    public void onPurchaseConfirmed(String storeId, String fiscalRoute, int orderId, List items, BigDecimal discount, BigDecimal fee, String message) {
        StringBuilder text = new StringBuilder();
        for (Object item : items)
            text.append(item).append('\n');
        text.append("Desconto: ").append(discount).append("\nServiço: ").append(fee);
        if (message != null)
            text.append('\n').append(message);
        receipt.setValue(text.toString());
    }

    public void onClear() {
    }
}
