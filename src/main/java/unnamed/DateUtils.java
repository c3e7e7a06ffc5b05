/*
 * Static date helpers built on Joda LocalDateTime: shared formatters, the current time at several
 * precisions, conversion to and from integer date keys like 20081212, and conversion to epoch
 * millis in the default zone. Date keys go through compactDateFormat in both directions. Epoch
 * conversion moves local times that fall in a daylight-saving gap until they exist. Formatting a
 * null date gives an empty string.
 */
package unnamed;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Date utilities.
 */
public class DateUtils {
    public static DateTimeFormatter fullDateFormat = DateTimeFormat.forPattern("EEE, d MMM yyyy");
    public static DateTimeFormatter shortDateFormat = DateTimeFormat.forPattern("d MMM yy");
    public static DateTimeFormatter shortDayDateFormat = DateTimeFormat.forPattern("EEE, d MMM yy");
    /** Date format in form of yyyyMMdd such as 20081212 for 12th Dec. 2008 */
    public static DateTimeFormatter compactDateFormat = DateTimeFormat.forPattern("yyyyMMdd");
    public static DateTimeFormatter dashDateFormat = DateTimeFormat.forPattern("d-MMM-yyyy");
    public static DateTimeFormatter dateFormat = DateTimeFormat.forPattern("d MMM yyyy");
    public static DateTimeFormatter slashDateFormat = DateTimeFormat.forPattern("d/MMM/yyyy");
    public static DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("EEE, d MMM YYYY - h:mm aaa");
    public static DateTimeFormatter dateTimeShortFormat = DateTimeFormat.forPattern("dd MMM YYYY - h:mm aaa");
    /**
     * These four formatters are set in the static block below, not here.
     */
    public static DateTimeFormatter dayMonthFormat;
    public static DateTimeFormatter monthYearFormat;
    public static DateTimeFormatter weekdayDayMonthFormat;
    public static DateTimeFormatter weekdayDayMonthYearFormat;

    static {
        dayMonthFormat = DateTimeFormat.forPattern("d MMM");
        monthYearFormat = DateTimeFormat.forPattern("MMM yyyy");

        weekdayDayMonthFormat = DateTimeFormat.forPattern("EEE, dd-MMM");
        weekdayDayMonthYearFormat = DateTimeFormat.forPattern("EEE, dd-MMM-yy");
    }

    /** Returns current date time truncated to minute */
    public static LocalDateTime currentDateTime() {
        // Drops seconds and millis; for example, 10:15:42.123 becomes 10:15:00.000.
        final LocalDateTime now = LocalDateTime.now();
        return truncateToMinute(now);
    }

    /** Returns current date time */
    public static LocalDateTime now() {
        return LocalDateTime.now();
    }

    /** Returns current date at the start of the day */
    public static LocalDateTime today() {
        final LocalDateTime now = LocalDateTime.now();
        return startOfDay(now);
    }

    /** Returns today's date in form yyyyMMdd such as 20081212 for 12th Dec. 2008 */
    public static int currentDateKey() {
        LocalDateTime now = LocalDateTime.now();
        // Prints the date as yyyyMMdd and parses it as an int, so 12 Dec 2008 gives 20081212.
        return toDateKey(now);
    }

    public static String formatDayMonth(LocalDateTime dt) {
        return format(dt, dayMonthFormat);
    }

    public static String formatMonthYear(LocalDateTime dt) {
        return format(dt, monthYearFormat);
    }

    public static String formatFullDate(LocalDateTime dt) {
        return format(dt, fullDateFormat);
    }

    public static String formatShortDate(LocalDateTime dt) {
        return format(dt, shortDateFormat);
    }

    public static String formatDateTime(LocalDateTime dt) {
        return format(dt, dateTimeFormat);
    }

    public static String formatWeekdayDayMonth(LocalDateTime dt) {
        return format(dt, weekdayDayMonthFormat);
    }

    public static int toDateKey(LocalDateTime dt) {
        // dt must not be null: format returns an empty string for null, and parseInt cannot parse
        // that.
        String ds = format(dt, compactDateFormat);
        return Integer.parseInt(ds);
    }

    /** Returns date truncated to the start of the day */
    public static LocalDateTime startOfDay(LocalDateTime dateTime) {
        // Rebuilds the date in ISO chronology with hour and minute set to 0 and seconds and millis
        // set to 0.
        return newDateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), 0, 0);
    }

    /** Returns the start of the day of a date key (such as 20081212 for 12th Dec. 2008) */
    public static LocalDateTime startOfDayFromKey(int key) {
        final LocalDateTime dt = parseDateKey(key);
        return startOfDay(dt);
    }

    /** Returns new DateTime from input with seconds and millis dropped */
    public static LocalDateTime truncateToMinute(LocalDateTime ldt) {
        return newDateTime(ldt.getYear(), ldt.getMonthOfYear(), ldt.getDayOfMonth(), ldt.getHourOfDay(), ldt.getMinuteOfHour());
    }

    public static long toMillis(LocalDateTime dateTime) {
        // The local time is read as wall-clock time in the device's default zone.
        DateTimeZone zone = DateTimeZone.getDefault();
        DateTime zonedTime = toZonedDateTime(dateTime, zone);
        return zonedTime.getMillis();
    }

    /** Returns JodaTime created from timeInMillis */
    public static LocalDateTime fromMillis(long timeInMillis) {
        // ISOChronology.getInstance() uses the default zone, so the instant becomes the device's
        // local wall-clock time.
        Chronology chronology = ISOChronology.getInstance();
        return new LocalDateTime(timeInMillis, chronology);
    }

    /** Returns JodaTime created from specified args */
    public static LocalDateTime newDateTime(int year, int month, int dayOfMonth, int hr, int min) {
        Chronology chronology = ISOChronology.getInstance();
        return new LocalDateTime(year, month, dayOfMonth, hr, min, 0,0, chronology);
    }

    public static LocalDateTime newDate(int year, int month, int day) {
        return newDateTime(year, month, day, 0, 0);
    }

    /** Returns JodaTime created from date key (such as 20081212 for 12th Dec. 2008) */
    public static LocalDateTime parseDateKey(int dateKey) {
        final String str = String.valueOf(dateKey);
        // The key must print as exactly yyyyMMdd; for example, 20081212 parses to
        // 2008-12-12T00:00.
        LocalDateTime date = compactDateFormat.parseLocalDateTime(str);
        return date;
    }

    /**
     * Converts the local time to a DateTime. A local time that does not exist in the given zone
     * (a daylight saving gap) is moved by an hour, or to 5 o'clock, until it exists.
     */
    public static DateTime toZonedDateTime(LocalDateTime localDateTime, DateTimeZone zone) {
        // Hours 0 to 8 move forward one hour, hours after 15 move back one hour, and hours 9 to 15
        // are set to 5. The method then recurses until the time exists. For example, in a 02:00 to
        // 03:00 gap, 02:30 becomes 03:30.
        final boolean nonExistentTime = zone.isLocalDateTimeGap(localDateTime);
        if (nonExistentTime) {
            if (localDateTime.getHourOfDay() < 9 && localDateTime.getHourOfDay() >= 0) {
                localDateTime = localDateTime.plusHours(1);
            } else if (localDateTime.getHourOfDay() > 15) {
                localDateTime = localDateTime.minusHours(1);
            } else {
                localDateTime = localDateTime.withHourOfDay(5);
            }
            return toZonedDateTime(localDateTime, zone);
        }
        return localDateTime.toDateTime(zone);
    }

    public static int daysBetween(LocalDateTime from, LocalDateTime to) {
        // Counts whole days and goes negative when to is earlier than from; 1 Jan 23:00 to 2 Jan
        // 22:00 gives 0.
        final Days days = Days.daysBetween(from, to);
        return days.getDays();
    }

    public static String format(LocalDateTime dateTime, DateTimeFormatter formatter) {
        if(dateTime == null) {
            return "";
        }
        return formatter.print(dateTime);
    }

    public static LocalDateTime truncateMillisToMinute(long customDate) {
        return truncateToMinute(fromMillis(customDate));
    }

    /**
     * Static initializers run in textual order, so the static block above has already set these
     * formatters. Moving these lines above that block would leave them null.
     */
    public static final DateTimeFormatter FORMAT_DAY_TAB = weekdayDayMonthFormat;
    public static final DateTimeFormatter FORMAT_DAY_CHART = dayMonthFormat;
    public static final DateTimeFormatter FORMAT_WEEK_END = dayMonthFormat;

    public static int toYyyymmdd(LocalDateTime dt) {
        return toDateKey(dt);
    }

    public static LocalDateTime fromYyyymmdd(int key) {
        // Unlike parseDateKey, the result goes through startOfDay.
        return startOfDayFromKey(key);
    }

    public static String formatDate(LocalDateTime dt) {
        return format(dt, dateFormat);
    }

    public static String formatMonth(LocalDateTime dt) {
        return formatMonthYear(dt);
    }
}
