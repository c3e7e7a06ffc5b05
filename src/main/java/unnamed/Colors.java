/*
 * Three more colour resource id aliases. income_receivable equals ColorRes.income_receivable.
 */
package unnamed;

public final class Colors {
    public static final int d_Black = R.color.d_Black;
    public static final int expense_payable = R.color.expense_payable;
    public static final int income_receivable = R.color.income_receivable;
}
