/*
 * Copies a set of R.drawable ids into static int constants, each named after its R field. The
 * constants ic_action_new, ic_stat_tick and ic_stat_untick are also in DrawableRes and hold the
 * same values there.
 */
package unnamed;

public final class DrawableIds {
    public static final int ic_action_new = R.drawable.ic_action_new;
    public static final int ic_action_pip = R.drawable.ic_action_pip;
    public static final int ic_stat_tick = R.drawable.ic_stat_tick;
    public static final int ic_stat_untick = R.drawable.ic_stat_untick;
    public static final int s1_bill_details = R.drawable.s1_bill_details;
    public static final int s1_receipt_photo = R.drawable.s1_receipt_photo;
    public static final int s2_bills_upcomming = R.drawable.s2_bills_upcomming;
    public static final int s4_bills_list = R.drawable.s4_bills_list;
    public static final int s5_bills_drawer = R.drawable.s5_bills_drawer;
    public static final int s6_bill_recurr_conf = R.drawable.s6_bill_recurr_conf;
    public static final int s6_settings_bills = R.drawable.s6_settings_bills;
}
