/*
 * Reads the JVM default locale on every call, so a locale change shows on the next call; either
 * value may be an empty string.
 */
package o7;

import java.util.Locale;

public class LocaleUtil {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
