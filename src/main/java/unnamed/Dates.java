/*
 * Gives the inherited short date-time formatter of DateUtils the public name DATE_TIME_FORMAT.
 */
package unnamed;

import org.joda.time.format.DateTimeFormatter;

public class Dates extends DateUtils {
    public static final DateTimeFormatter DATE_TIME_FORMAT = dateTimeShortFormat;
}
