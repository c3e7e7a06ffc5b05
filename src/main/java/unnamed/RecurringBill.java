package unnamed;

/**
 * A recurring bill template (a RptBills row).
 */
public class RecurringBill extends RepeatingItem {
    public long currencyId;
    public long categoryId;
    public int startDateKey;
    public int dueDays;
    public long version;
    public boolean overdue;
    /** Day of month the editor set for DAYOFMONTH repeats; null keeps the next date's day. */
    public Integer dayOfMonth;

    public RecurringBill(double amount, BillRecord ref, long currencyId, long categoryId) {
        super(amount, ref);
        this.currencyId = currencyId;
        this.categoryId = categoryId;
    }
}
