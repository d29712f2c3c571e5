/*
 * Holds the quantity dialog's quantity and complement as LiveData; the plus, minus and
 * text-parsing updates publish only real changes, so the dialog's watcher and observer do not
 * loop.
 */
package app.product;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.payment.PriceItem;

public class QuantityViewModel extends ViewModel {

    public PriceItem product = null;
    private final MutableLiveData<Integer> quantity = new MutableLiveData<>(Integer.valueOf(0));
    public final MutableLiveData<String> complement = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> complementValid = new MutableLiveData<>(false);

    // Indica se houve tentativa de envio do formulário, para exibir as mensagens de erro nos campos.
    public boolean submitAttempted = false;

    public LiveData<Integer> getQuantity() {
        return quantity;
    }

    public void setQuantity(int qtd) {
        quantity.setValue(qtd);
    }

    public void increment() {
        Integer val = quantity.getValue();
        if (val != null) {
            quantity.setValue(val + 1);
        }
    }

    public void decrement() {
        Integer val = quantity.getValue();
        // Stops at 1, e.g. 2 goes to 1 and 1 stays 1; only typing can bring the value to 0.
        if (val != null && val > 1) {
            quantity.setValue(val - 1);
        }
    }

    public boolean isQuantityPositive() {
        Integer val = quantity.getValue();
        return val != null && val > 0;
    }

    /**
     * Text that is not a number counts as 0, as with an empty field or a digit string too large
     * for an int. The value is set only when it changes: with a current value of 3, the text 3
     * leaves it alone.
     */
    public void setQuantityFromText(String str) {
        Integer current = quantity.getValue();
        try {
            int newVal = Integer.parseInt(str);
            if (current != null && current != newVal) {
                quantity.setValue(newVal);
            }
        } catch (NumberFormatException e) {
            if (current != null && current != 0) {
                quantity.setValue(0);
            }
        }
    }
}
