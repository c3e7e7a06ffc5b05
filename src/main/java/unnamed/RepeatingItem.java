/*
 * A base class for recurring items. It holds a paid flag, a repeat rule that defaults to
 * DAYOFMONTH every 1 period, notification days, a due date stored as an int key, and an active
 * flag, plus static helpers that check and convert such keys.
 */
package unnamed;

import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.data.Repeat;

import org.joda.time.LocalDateTime;

public abstract class RepeatingItem extends AbstractItem {

    /**
     * Boxed, so it may be null in addition to true and false.
     */
    public Boolean paid;
    public Repeat repeat = Repeat.DAYOFMONTH;
    public int frequency = 1;
    public int notifyDays;

    public int dueDate;

    public boolean active;

    public RepeatingItem(double amount, BillRecord ref) {
        super(amount, ref);
    }

    /**
     * True for keys from 1 to 99998; 0, negative values and larger keys count as no due date.
     */
    public boolean hasDueDate() {
        return dueDate > 0 && dueDate < 99999;
    }

    public boolean hasValidDueDate() {
        return isValidDate(dueDate);
    }

    /**
     * If parsing throws, today's date is returned, so callers always get a value.
     */
    public static LocalDateTime toDateTime(int dateKey) {
        LocalDateTime dateTime;
        try {
            dateTime = DateUtils.parseDateKey(dateKey);
        } catch(Exception e) {
            dateTime = DateUtils.today();
        }
        return dateTime;
    }

    /**
     * True only for eight-digit keys from 10000000 to 99999998; for example, 12345678 passes and
     * 1234567 fails.
     */
    public static boolean isValidDate(int dateKey) {
        return dateKey > 9999999 && dateKey < 99999999;
    }
}
