/*
 * Constants holding XML resource ids, mostly taken from R.xml. Two are fixed integers rather than
 * R references, and three of the constants get their values in the static block instead of inline.
 */
package unnamed;

public final class XmlResourceIds {

    public static final int widget_bill_info = R.xml.widget_bill_info;
    public static final int preferences_bills;

    public static final int preferences_data;

    public static final int preferences_general;

    public static final int searchable_bills = 2131951620;

    public static final int file_paths = R.xml.file_paths;

    public static final int widget_bills_overview_info = R.xml.widget_bills_overview_info;

    static {
        preferences_bills = R.xml.preferences_bills;
        preferences_data = 2131951618;
        preferences_general = R.xml.preferences_general;
    }
}
