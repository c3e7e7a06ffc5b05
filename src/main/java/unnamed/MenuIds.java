/*
 * Gathers seven R.menu resource ids under static final names, so that the bill, category and
 * dashboard menus can be reached through this one class.
 */
package unnamed;

public final class MenuIds {
    public static final int bill_detail = R.menu.bill_detail;
    public static final int bill_list = R.menu.bill_list;
    public static final int bill_list_action = R.menu.bill_list_action;
    public static final int cat_detail = R.menu.cat_detail;
    public static final int cat_list = R.menu.cat_list;
    public static final int cat_list_detail = R.menu.cat_list_detail;
    public static final int dashboard_activity = R.menu.dashboard_activity;
}
