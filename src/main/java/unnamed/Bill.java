package unnamed;

/**
 * A bill row as the screens see it; the fields live in RecurringItem.
 */
public class Bill extends RecurringItem {
    public Bill(double amount, BillRecord ref, long currencyId, long categoryId) {
        super(amount, ref, currencyId, categoryId);
    }
}
