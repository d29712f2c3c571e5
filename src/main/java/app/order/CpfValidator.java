/*
 * Checks the two verifier digits of an 11-digit CPF number. The base is the first nine digits;
 * each verifier is 11 minus the weighted sum mod 11, with 10 and 11 turned into 0. The first
 * verifier is appended to the base before the second is computed, and the value is valid only if
 * both match.
 */
package app.order;

public abstract class CpfValidator {
    private static final int[] weights10 = new int[]{11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final int[] weights13 = new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    private static int computeDigit(String digits, int[] weights) {
        char[] chars = digits.toCharArray();
        // A sum with remainder 0 or 1 gives 11 or 10, which the next line maps to 0; remainder 4
        // gives 7.
        int digit = 11 - weightedSum(weights, chars, chars.length) % 11;
        return digit > 9 ? 0 : digit;
    }

    private static boolean verifyDigits(String value, int baseLength, int[] weights) {
        String base = value.substring(0, baseLength);
        int digit = computeDigit(base, weights);
        // The 10-digit base reaches the weights10 length, so the second pass weights 11 down to 2.
        // The 9-digit first pass uses the shifted weights 10 down to 2.
        base = base + digit;
        digit = computeDigit(base, weights);
        return value.equals(base + digit);
    }

    public static boolean isValid(String value) {
        if (value != null && value.matches("\\d{11}")) {
            char first = value.charAt(0);
            // Rejects numbers made of one repeated digit: for first digit '5' the pattern is
            // "5{11}", which matches only "55555555555".
            if (value.matches(first + "{11}")) {
                return false;
            } else {
                return verifyDigits(value, 9, weights10);
            }
        } else {
            return false;
        }
    }

    // When there are fewer digits than weights, each digit takes the weight one position further on.
    private static int weightedSum(int[] weights, char[] chars, int count) {
        return count <= 0 ? 0 : (weights.length <= chars.length ? weightedSum(weights, chars, count - 1) + Character.getNumericValue(chars[count - 1]) * weights[count - 1] : weightedSum(weights, chars, count - 1) + Character.getNumericValue(chars[count - 1]) * weights[count]);
    }
}
