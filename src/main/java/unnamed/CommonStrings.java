/*
 * String resource ids: the week-start-day preference key and its default.
 */
package unnamed;

public final class CommonStrings {
    public static final int prefDefaultWeekStartDay = R.string.prefDefaultWeekStartDay;
    public static final int prefKeyWeekStartDay = R.string.prefKeyWeekStartDay;
}
