/*
 * Re-exports string resource ids from R as constants, so code can reach bill messages, error
 * texts, notification preference keys and titles through one class. Each value is the resource id
 * itself, not the text. Getting the text needs a lookup such as getString.
 */
package unnamed;

public final class Strings {
    public static final int bill_delete_multi_warn = R.string.bill_delete_multi_warn;
    public static final int bill_deleted_multi = R.string.bill_deleted_multi;
    public static final int bill_duplicate_multi = R.string.bill_duplicate_multi;
    public static final int bill_duplicate_multi_error = R.string.bill_duplicate_multi_error;
    public static final int bill_duplicate_warn = R.string.bill_duplicate_warn;
    public static final int bill_multi_update_count = R.string.bill_multi_update_count;
    public static final int bill_paid = R.string.bill_paid;
    public static final int bill_payment = R.string.bill_payment;
    public static final int bill_payment_date = R.string.bill_payment_date;
    public static final int bill_payment_heading = R.string.bill_payment_heading;
    public static final int bill_received = R.string.bill_received;
    public static final int error_max_bills_exceeded = R.string.error_max_bills_exceeded;
    public static final int error_unknown = R.string.error_unknown;
    /**
     * These three ids name preference keys rather than display text, as the tests do when they
     * resolve prefKeyNotify before writing it.
     */
    public static final int prefKeyNotify = R.string.prefKeyNotify;
    public static final int prefKeyNotifyDays2 = R.string.prefKeyNotifyDays2;
    public static final int prefKeyNotifyTime = R.string.prefKeyNotifyTime;
    public static final int prefTitleNotifyTime = R.string.prefTitleNotifyTime;
    public static final int title_bills_list = R.string.title_bills_list;
}
