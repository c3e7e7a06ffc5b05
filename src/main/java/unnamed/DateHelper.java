package unnamed;

import org.joda.time.LocalDateTime;

public class DateHelper extends DateUtils {

    /**
     * The day number the bill columns store: the date key.
     */
    public static int toDayNumber(LocalDateTime dateTime) {
        return toDateKey(dateTime);
    }
}
