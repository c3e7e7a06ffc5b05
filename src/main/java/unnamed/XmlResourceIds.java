package unnamed;

/**
 * Integer ids of XML resources. The three set in the static block get fixed values, just like the
 * inline ones.
 */
public final class XmlResourceIds {

    public static final int widget_bill_info = 2131951621;
    public static final int preferences_bills;

    public static final int preferences_data;

    public static final int preferences_general;

    public static final int searchable_bills = 2131951620;

    public static final int file_paths = 2131951616;

    public static final int widget_bills_overview_info = 2131951622;

    static {
        preferences_bills = 2131951617;
        preferences_data = 2131951618;
        preferences_general = 2131951619;
    }
}
