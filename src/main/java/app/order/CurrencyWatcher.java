package app.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Treats every digit typed as cents and reformats the field as currency in the default locale.
 */
public final class CurrencyWatcher implements TextWatcher {
    private CurrencyListener listener;
    private final Locale locale;
    /**
     * Held weakly so the watcher does not keep the view alive. Once the view is collected, nothing
     * happens.
     */
    private final WeakReference editTextRef;

    public CurrencyWatcher(EditText editText) {
        this.editTextRef = new WeakReference(editText);
        this.locale = Locale.getDefault();
    }

    public static BigDecimal parseCurrency(String text, Locale locale) {
        // All symbols and separators are removed first, so "R$ 1.234,56" becomes "123456", which
        // divides by 100 to 1234.56. Text with no digits, such as an emptied field, counts as 0.
        String digits = stripCurrencySymbol(text, locale);
        BigDecimal value = new BigDecimal(digits.isEmpty() ? "0" : digits);
        RoundingMode mode = RoundingMode.FLOOR;
        return value.setScale(2, mode).divide(new BigDecimal(100), mode);
    }

    public static String stripCurrencySymbol(String text, Locale locale) {
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        // Only the locale's currency symbol, commas, dots and whitespace, the no-break spaces that
        // currency formats put after the symbol included, are removed. A symbol containing regex
        // characters changes the meaning of this pattern.
        String regex = String.format("[%s,.\\s\\p{Zs}]", format.getCurrency().getSymbol());
        return text.replaceAll(regex, "");
    }

    @Override
    public void afterTextChanged(Editable editable) {
        EditText editText = (EditText)this.editTextRef.get();
        if (editText != null) {
            // Removed while setText runs, so this watcher is not called again on its own change.
            editText.removeTextChangedListener(this);
            BigDecimal value = parseCurrency(editable.toString(), this.locale);
            String formatted = NumberFormat.getCurrencyInstance(this.locale).format(value);
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            editText.addTextChangedListener(this);
            if (this.listener != null) {
                // Parses the edit's text again, so the value is the same one shown in the field.
                value = parseCurrency(editable.toString(), this.locale);
                this.listener.onValueChanged(value);
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    public void setListener(CurrencyListener listener) {
        this.listener = listener;
    }

    public interface CurrencyListener {
        void onValueChanged(BigDecimal value);
    }
}
