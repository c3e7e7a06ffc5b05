/*
 * Re-exports view ids from the generated R.id class as constants of one holder class, so code can
 * refer to them through ViewIds. Each field takes the value of the R.id field on its right when
 * the class initializes.
 */
package unnamed;

public final class ViewIds {
    /**
     * Each value equals its R.id field, so comparing it with View.getId() or passing it to
     * findViewById behaves exactly as the R.id reference would.
     */
    public static final int fab_label = R.id.fab_label;
    public static final int none = R.id.none;
    public static final int marquee = R.id.marquee;

    /**
     * These are resource ids named after positions, not Gravity flags, so they cannot be combined
     * or used where a gravity value is expected.
     */
    public static final int start = R.id.start;
    public static final int end = R.id.end;
    public static final int right = R.id.right;
    public static final int left = R.id.left;
    public static final int middle = R.id.middle;

    /**
     * Plain resource ids too, despite their direction and size names.
     */
    public static final int down = R.id.down;
    public static final int normal = R.id.normal;
    public static final int up = R.id.up;
    public static final int mini = R.id.mini;

    /**
     * From here the ids are in alphabetical order, grouped by their name prefixes.
     */
    public static final int attachment_frag_add_file = R.id.attachment_frag_add_file;
    public static final int attachment_frag_add_photo = R.id.attachment_frag_add_photo;
    public static final int attachment_frag_listview = R.id.attachment_frag_listview;
    public static final int attachment_frag_text_non = R.id.attachment_frag_text_non;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int filter_apply = R.id.filter_apply;
    public static final int filter_cancel = R.id.filter_cancel;
    public static final int filter_categories = R.id.filter_categories;
    public static final int filter_currencies = R.id.filter_currencies;
    public static final int filter_currencies_csvs = R.id.filter_currencies_csvs;
    public static final int filter_labels = R.id.filter_labels;
    public static final int filter_photo = R.id.filter_photo;
    public static final int filter_sort_by = R.id.filter_sort_by;
    public static final int fragment_filter_tx = R.id.fragment_filter_tx;
    public static final int fragment_income_expense = R.id.fragment_income_expense;
    public static final int label_link_flexbox_layout = R.id.label_link_flexbox_layout;
    /**
     * A field name here may differ from the resource name, but the right-hand side must name an
     * existing R.id entry or the class does not compile.
     */
    public static final int notesFragmentEditText = R.id.notesFragmentEditText;
    public static final int notesFragmentOpenURL = R.id.notesFragmentOpenURL;
    public static final int notesFragmentScan = R.id.notesFragmentScan;
    public static final int recurListRowTextAmt = R.id.recurListRowTextAmt;
    public static final int recurListRowTextDue = R.id.recurListRowTextDue;
    public static final int reportTextViewCurrency = R.id.reportTextViewCurrency;
    public static final int rptLayoutBarChart = R.id.rptLayoutBarChart;
    public static final int single_chip_view = R.id.single_chip_view;
    public static final int txListPeriodCheckIgnoreTransfer = R.id.txListPeriodCheckIgnoreTransfer;
    public static final int welcome_container = R.id.welcome_container;
    public static final int welcome_image_next = R.id.welcome_image_next;
    public static final int welcome_layout_pip = R.id.welcome_layout_pip;
    public static final int welcome_text_done = R.id.welcome_text_done;
    public static final int welcome_text_skip = R.id.welcome_text_skip;
    public static final int welcome_viewpager = R.id.welcome_viewpager;
    /**
     * Ids with the widget_ prefix come last, still in alphabetical order.
     */
    public static final int widget_bill_layout_container = R.id.widget_bill_layout_container;
    public static final int widget_bill_text_amt = R.id.widget_bill_text_amt;
    public static final int widget_bill_text_payee = R.id.widget_bill_text_payee;
    public static final int widget_bill_text_title = R.id.widget_bill_text_title;
    public static final int widget_button_add = R.id.widget_button_add;
    public static final int widget_button_bills = R.id.widget_button_bills;
    public static final int widget_button_calendar = R.id.widget_button_calendar;
    public static final int widget_overview_text_overdue = R.id.widget_overview_text_overdue;
    public static final int widget_overview_text_overdue_count = R.id.widget_overview_text_overdue_count;
    public static final int widget_overview_text_profile = R.id.widget_overview_text_profile;
    public static final int widget_overview_text_title = R.id.widget_overview_text_title;
    public static final int widget_overview_text_today = R.id.widget_overview_text_today;
    public static final int widget_overview_text_today_count = R.id.widget_overview_text_today_count;
    public static final int widget_overview_text_upcoming = R.id.widget_overview_text_upcoming;
    public static final int widget_overview_text_upcoming_count = R.id.widget_overview_text_upcoming_count;
    public static final int widget_text_overview = R.id.widget_text_overview;
}
