/*
 * Checks a string for being empty and for having a plain decimal number form.
 */
package utils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * For example, "-4" and "+1.5" match, while "1.", ".5", "1.2.3" and "1e3" do not. matches()
     * needs the whole string, so " 12" fails too.
     */
    private static final Pattern NUMERIC = Pattern.compile("[-+]?\\d+(\\.\\d+)?");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * An optional sign, digits and at most one decimal point with digits after it.
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }
}
