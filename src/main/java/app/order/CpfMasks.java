/*
 * Keeps an EditText in the 000.000.000-00 layout as the user types. The returned watcher strips
 * the text to digits and rebuilds it against the mask, then writes the result back with the cursor
 * at the end. The static helpers do the same formatting and digit stripping for whole strings.
 */
package app.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class CpfMasks {
    public static TextWatcher cpfMask(final EditText editText) {
        return new TextWatcher() {
            // Digits seen after the previous rewrite, which decide whether the user added or
            // removed digits.
            String old = "";
            // Set just before setText, because setText fires onTextChanged again; that nested call
            // only records the digits and clears the flag, which stops endless rewriting.
            boolean lock;

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                String digits = CpfMasks.digitsOnly(sequence.toString());
                String masked = "";
                int index = 0;
                if (this.lock) {
                    this.old = digits;
                    this.lock = false;
                } else {
                    char[] mask = "###.###.###-##".toCharArray();
                    char[] chars = mask;
                    int length = mask.length;

                    for(int position = 0; position < length; ++position) {
                        char maskChar = chars[position];
                        String next;
                        // A separator is written when digits grew, or when they shrank and digits
                        // remain unused. Deleting from "123.4" to "123" therefore stops before the
                        // dot and gives "123", not "123.".
                        if (maskChar != '#' && digits.length() > this.old.length() || maskChar != '#' && digits.length() < this.old.length() && digits.length() != index) {
                            masked = masked + maskChar;
                        } else {
                            // When the digits run out, charAt throws and the loop stops. Typing a
                            // fifth digit after "1234" gives "123.45" with no trailing separator.
                            try {
                                next = masked + digits.charAt(index);
                            } catch (Exception e) {
                                break;
                            }

                            masked = next;
                            ++index;
                        }
                    }

                    this.lock = true;
                    editText.setText(masked);
                    editText.setSelection(masked.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }

    /**
     * Only an exact run of 11 digits is reshaped, for example "12345678901" to "123.456.789-01".
     * Anything else is returned unchanged.
     */
    public static String formatCpf(String digits) {
        return digits.replaceAll("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
    }

    public static String digitsOnly(String text) {
        return text.replaceAll("\\D*", "");
    }
}
