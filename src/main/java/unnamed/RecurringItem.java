/*
 * A recurring item: the amount and source record go to the base item, and the currency and
 * category ids are set here. The remaining fields start at Java defaults (0, 0.0 and false) until
 * assigned.
 */
package unnamed;

import com.vj.bills.db.data.AbstractItem;

public class RecurringItem extends AbstractItem {

    public int dueDate, notifyDays, billDate;
    public double taxAmount;
    public long currencyId, categoryId, recurId;
    public boolean paid;

    @SuppressWarnings("WeakerAccess")
    public RecurringItem(double amount, BillRecord item, long currencyId, long categoryId) {
        super(amount, item);
        this.currencyId = currencyId;
        this.categoryId = categoryId;
    }
}
