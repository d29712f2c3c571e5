package app.text;

import java.util.Locale;

/**
 * Names come from the server in capitals; each word keeps only its first letter upper case, so
 * "JOAO SILVA" gives "Joao Silva".
 */
public abstract class TextFormatter {

    public static String format(String text) {
        StringBuilder out = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toLowerCase(Locale.ROOT).toCharArray()) {
            out.append(wordStart ? Character.toUpperCase(c) : c);
            // Only whitespace starts a new word, so "ANA-MARIA" gives "Ana-maria".
            wordStart = Character.isWhitespace(c);
        }
        return out.toString();
    }
}
