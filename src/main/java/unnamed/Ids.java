/*
 * Constant aliases for view and menu ids, each equal to the R.id field of the same name.
 */
package unnamed;

public final class Ids {
    /**
     * Views of the bill detail container and of a bill payment row.
     */
    public static final int bill_detail_container = R.id.bill_detail_container;
    public static final int bill_pmt_amt_due_text = R.id.bill_pmt_amt_due_text;
    public static final int bill_pmt_amt_paid_text = R.id.bill_pmt_amt_paid_text;
    public static final int bill_pmt_amt_text = R.id.bill_pmt_amt_text;
    public static final int bill_pmt_bill_label = R.id.bill_pmt_bill_label;
    public static final int bill_pmt_check_paid = R.id.bill_pmt_check_paid;
    public static final int details_date_frag = R.id.details_date_frag;
    /**
     * Views of a navigation drawer row: image, colour and name.
     */
    public static final int drawerRowImg = R.id.drawerRowImg;
    public static final int drawerRowTextColor = R.id.drawerRowTextColor;
    public static final int drawerRowTextName = R.id.drawerRowTextName;
    /**
     * Drawer menu items for the upcoming, overdue, paid and unpaid bill lists.
     */
    public static final int drawer_menu_bills_upcoming = R.id.drawer_menu_bills_upcoming;
    public static final int drawer_menu_overdue = R.id.drawer_menu_overdue;
    public static final int drawer_menu_paid = R.id.drawer_menu_paid;
    public static final int drawer_menu_unpaid = R.id.drawer_menu_unpaid;
    /**
     * Containers for the filter drawer, the bill list and the amount, total and notes fragments.
     */
    public static final int filter_drawer = R.id.filter_drawer;
    public static final int frag_bill_list_2 = R.id.frag_bill_list_2;
    public static final int fragment_amount_edit = R.id.fragment_amount_edit;
    public static final int fragment_bill_list_total = R.id.fragment_bill_list_total;
    public static final int fragment_notes = R.id.fragment_notes;
    /**
     * Action menu items for the bill, bill list and category screens.
     */
    public static final int menuBillChangeCurrency = R.id.menuBillChangeCurrency;
    public static final int menuBillDate = R.id.menuBillDate;
    public static final int menuBillDelete = R.id.menuBillDelete;
    public static final int menuBillListChangeCategory = R.id.menuBillListChangeCategory;
    public static final int menuBillListChangeNotification = R.id.menuBillListChangeNotification;
    public static final int menuBillListDelete = R.id.menuBillListDelete;
    public static final int menuBillListDuplicate = R.id.menuBillListDuplicate;
    public static final int menuBillPaymentsTab = R.id.menuBillPaymentsTab;
    public static final int menuBillSave = R.id.menuBillSave;
    public static final int menuCatDelete = R.id.menuCatDelete;
    public static final int menuCatSave = R.id.menuCatSave;
    /**
     * Title bar views and the toolbar.
     */
    public static final int titleTextView = R.id.titleTextView;
    public static final int titleTextViewSub = R.id.titleTextViewSub;
    public static final int toolbar = R.id.toolbar;
}
