/*
 * Accepts or rejects each edit to a numeric field by checking the text the edit would produce
 * against a pattern. The pattern allows a limited count of integer digits and an optional dot
 * followed by a limited count of fraction digits.
 */
package app.order;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    Pattern pattern;

    public DecimalInputFilter(int integerDigits, int fractionDigits) {
        // For (5, 2) the pattern is [0-9]{0,5}(\.[0-9]{0,2})?, which also matches an empty string,
        // so the field can be cleared.
        this.pattern = Pattern.compile(String.format("[0-9]{0,%d}(\\.[0-9]{0,%d})?", integerDigits, fractionDigits));
    }

    /**
     * Rebuilds the text as it would be after the edit: the kept start of dest, the inserted slice
     * of source, and the kept end of dest.
     */
    private String buildResult(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        String sourceText = source.toString();
        String destText = dest.toString();
        return destText.substring(0, destStart) + sourceText.substring(start, end) + destText.substring(destEnd);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        String result = this.buildResult(source, start, end, dest, destStart, destEnd);
        // Returning "" blocks the edit and null keeps it as typed. With (5, 2), "12.34" is
        // accepted and a further "5" giving "12.345" is rejected.
        return !this.pattern.matcher(result).matches() ? "" : null;
    }
}
