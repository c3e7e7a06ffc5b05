package unnamed;

import com.vj.bills.db.data.AbstractItem;

/**
 * The constructor sets only amount, item and the start and end times. The other fields keep Java
 * defaults (0, 0.0, false) until assigned.
 */
public class RecurringItem extends AbstractItem {

    public int period, interval, occurrences;
    public double total;
    public long startMillis, endMillis, lastRunMillis;
    public boolean enabled;

    @SuppressWarnings("WeakerAccess")
    public RecurringItem(double amount, BillRecord item, long startMillis, long endMillis) {
        super(amount, item);
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
