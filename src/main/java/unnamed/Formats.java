package unnamed;

import java.util.Locale;

public class Formats extends NumberFormatUtils {

    /**
     * Two digits, as an hour or minute is shown: 8 -> "08".
     */
    public static String formatTime(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
