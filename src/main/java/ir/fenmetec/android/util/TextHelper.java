package ir.fenmetec.android.util;

import java.util.Locale;

public class TextHelper {

    /**
     * Indexed by digit value, so c - '0' picks the matching Persian digit.
     */
    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    /**
     * Replaces each Latin digit with its Persian form; for example "12:05" gives "۱۲:۰۵". Other
     * characters are kept.
     */
    public static String formatText(String text) {
        // null passes through as null.
        if (text == null)
            return null;
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9')
                c = PERSIAN_DIGITS[c - '0'];
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * At least two Latin digits, for minutes and seconds; for example 5 gives "05".
     */
    public static String formatNumber(int number) {
        // Locale.US keeps Latin digits whatever the device locale. Longer numbers stay whole, e.g.
        // 125 gives "125".
        return String.format(Locale.US, "%02d", number);
    }
}
