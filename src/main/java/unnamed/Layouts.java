/*
 * Two more R.layout ids: the bill list and the bill payment screen.
 */
package unnamed;

public final class Layouts {
    public static final int bill_list_main = R.layout.bill_list_main;
    public static final int bill_payment_activity = R.layout.bill_payment_activity;
}
