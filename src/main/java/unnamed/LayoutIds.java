/*
 * Layout resource ids, each equal to the R.layout field of the same name.
 */
package unnamed;

public final class LayoutIds {
    public static final int bill_report_bar = R.layout.bill_report_bar;
    public static final int bill_report_list = R.layout.bill_report_list;
    public static final int fragment_filter = R.layout.fragment_filter;
    public static final int label_link_fragment = R.layout.label_link_fragment;
    public static final int notes_frag = R.layout.notes_frag;
    public static final int recur_list_row = R.layout.recur_list_row;
    public static final int single_chip = R.layout.single_chip;
    public static final int welcome_activity = R.layout.welcome_activity;
    /**
     * The two layouts whose names mark them for home-screen widgets.
     */
    public static final int widget_bill = R.layout.widget_bill;
    public static final int widget_bills_overview = R.layout.widget_bills_overview;
}
