/*
 * Colour resource id aliases. d_DarkGray and income_receivable hold the same ids as the same-named
 * fields in ColorIds and Colors, so any of those names can be used.
 */
package unnamed;

public final class ColorRes {
    public static final int bill_overdue = R.color.bill_overdue;
    public static final int bill_paid = R.color.bill_paid;
    public static final int bill_upcoming = R.color.bill_upcoming;
    public static final int colorAccent = R.color.colorAccent;
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    public static final int d_DarkGray = R.color.d_DarkGray;
    public static final int income_receivable = R.color.income_receivable;
    public static final int m_SlateGray = R.color.m_SlateGray;
    public static final int notificationIcon = R.color.notificationIcon;
    public static final int textView = R.color.textView;
}
