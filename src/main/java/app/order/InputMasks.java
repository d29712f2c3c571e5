/*
 * Applies any '#'-based mask to an EditText as the user types. The watcher strips the text to
 * digits and rebuilds it against the mask, then writes it back with the cursor at the end. A skip
 * pattern lets matching text pass through untouched.
 */
package app.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class InputMasks {
    /**
     * Every char of the mask other than '#' is a literal copied into the output; each '#' takes
     * the next digit.
     */
    public static TextWatcher patternMask(final String mask, final String skipPattern, final EditText editText) {
        return new TextWatcher() {
            String old = "";
            boolean lock;

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Text matching skipPattern returns before the lock check, so neither old nor lock
                // changes for it.
                if (sequence.toString().matches(skipPattern)) return;
                String digits = InputMasks.digitsOnly(sequence.toString());
                String masked = "";
                int index = 0;
                if (this.lock) {
                    this.old = digits;
                    this.lock = false;
                } else {
                    char[] maskChars = mask.toCharArray();
                    char[] chars = maskChars;
                    int length = maskChars.length;

                    for(int position = 0; position < length; ++position) {
                        char maskChar = chars[position];
                        String next;
                        // When digits grow, literals are written even before the first digit: with
                        // mask "(##) ####", typing "1" from empty gives "(1".
                        if (maskChar != '#' && digits.length() > this.old.length() || maskChar != '#' && digits.length() < this.old.length() && digits.length() != index) {
                            masked = masked + maskChar;
                        } else {
                            // Running out of digits throws here and ends the rebuild, so output
                            // never ends with placeholder characters.
                            try {
                                next = masked + digits.charAt(index);
                            } catch (Exception e) {
                                break;
                            }

                            masked = next;
                            ++index;
                        }
                    }

                    // Must be set before setText, whose nested onTextChanged call only records the
                    // digits and clears the flag.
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

    public static String digitsOnly(String text) {
        return text.replaceAll("\\D*", "");
    }
}
