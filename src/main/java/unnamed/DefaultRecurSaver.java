/*
 * save runs through every recurrence returned by the repository's queryRecurring cursor and calls
 * generate on each with today's date key. generate counts the bills already saved for the
 * template, then inserts one Bill per step from startDateKey while the horizon and the end rule
 * allow it. It then stores the advanced startDateKey. updateRecurBill instead moves startDateKey
 * past the latest bill already saved for the template. All of them get their data access objects
 * through the component from AppApplication.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.vj.bills.db.data.Repeat;

import org.joda.time.LocalDateTime;

/**
 * Creates a template's bills from its next date (startDateKey) up to 90 days ahead, the span the
 * reminders look at, and stops after the template's end: dueDate 1..99998 is a count of bills, a
 * date key is the last date.
 */
public class DefaultRecurSaver implements RecurSaver {

    /**
     * The horizon day itself is included, because generate compares with less-or-equal.
     */
    public static final int HORIZON_DAYS = 90;

    public final Context context;

    public DefaultRecurSaver(Context context) {
        this.context = context;
    }

    public AppComponent2 component() {
        return AppApplication.component();
    }

    /**
     * A frequency of 0 or below counts as 1, so the date always moves forward and generate's loop
     * can end. Any repeat other than DAY, WEEK or YEAR, DAYOFMONTH included, steps by months.
     * Example: MONTH with frequency 3 from 31 Jan gives 30 Apr, because joda clamps to the month's
     * end.
     */
    public static LocalDateTime nextDate(LocalDateTime date, Repeat repeat, int frequency) {
        int every = Math.max(1, frequency);
        switch (repeat) {
            case DAY:
                return date.plusDays(every);
            case WEEK:
                return date.plusWeeks(every);
            case YEAR:
                return date.plusYears(every);
            default:
                return date.plusMonths(every);
        }
    }

    /** Whether a bill may still be made at dateKey when count bills were made already. */
    public static boolean isWithinEnd(RecurringBill rb, int dateKey, int count) {
        // When hasDueDate is true, dueDate is read as a count: with 5, bills are made while count
        // is 0 to 4, so at most five in all, counting those already saved.
        if (rb.hasDueDate()) {
            return count < rb.dueDate;
        }
        // Otherwise dueDate is an end date only if isValidDate accepts it; if it does not, there
        // is no end and only the horizon limits generation.
        return !RepeatingItem.isValidDate(rb.dueDate) || dateKey <= rb.dueDate;
    }

    @Override
    public void save() {
        // The cursor is closed in the finally block even if generate throws for one template.
        BillRepository repository = component().getBillRepository();
        Cursor c = repository.queryRecurring();
        try {
            while (c.moveToNext()) {
                // Column 0 of each row is read as the template id.
                generate(repository.loadRecurringBill(c.getLong(0)), DateUtils.currentDateKey());
            }
        } finally {
            c.close();
        }
    }

    /**
     * Counts all bills saved under this recurrence id; generate starts its count end from this
     * number.
     */
    public int countBills(long recurId) {
        Cursor c = component().getBillDao().queryRecurringBills(recurId);
        int count = c.getCount();
        c.close();
        return count;
    }

    /** Makes the template's bills due up to the horizon from todayKey; returns how many. */
    public int generate(RecurringBill rb, int todayKey) {
        // With no template or no valid next date, nothing is made and the template is not saved.
        if (rb == null || !RepeatingItem.isValidDate(rb.startDateKey)) {
            return 0;
        }
        // Example: today 1 Mar gives a horizon of 30 May. A monthly template starting 15 Mar then
        // gets bills for 15 Mar, 15 Apr and 15 May, and startDateKey becomes 15 Jun.
        int horizon = DateUtils.toDateKey(RepeatingItem.toDateTime(todayKey).plusDays(HORIZON_DAYS));
        int count = countBills(rb.id);
        int made = 0;
        LocalDateTime next = RepeatingItem.toDateTime(rb.startDateKey);
        // The end rule sees the running count, so bills made in this call also count toward a
        // count end.
        while (DateUtils.toDateKey(next) <= horizon && isWithinEnd(rb, DateUtils.toDateKey(next), count)) {
            Bill bill = new Bill(rb.amount, rb.ref, rb.currencyId, rb.categoryId);
            bill.type = rb.type;
            bill.notes = rb.notes;
            bill.notifyDays = rb.notifyDays;
            bill.labelIds = rb.labelIds;
            bill.recurId = rb.id;
            bill.billDate = DateUtils.toDateKey(next);
            // The due date lies dueDays after the bill date, for example bill 15 Mar with dueDays
            // 10 is due 25 Mar.
            bill.dueDate = DateUtils.toDateKey(next.plusDays(rb.dueDays));
            try {
                component().getBillDao().insertBill(bill, component().getInstanceId(), false);
            } catch (Exception e) {
                SqlClauses.logError(e, new StringBuilder("Recurring bill not saved: "));
                // next is not advanced on a failed insert. The saved startDateKey therefore stays
                // at the failed bill's date, and a later run starts again from there.
                break;
            }
            count++;
            made++;
            next = nextDate(next, rb.repeat, rb.frequency);
        }
        // The template is saved only when at least one bill was made, so a template already beyond
        // the horizon is left untouched.
        if (made > 0) {
            rb.startDateKey = DateUtils.toDateKey(next);
            component().getBillRepository().updateRecurringBill(rb, rb.version);
        }
        return made;
    }

    /**
     * A bill saved with this recurrence moves the template's next date past that bill's date.
     */
    public void updateRecurBill(long recurBillId) {
        RecurringBill rb = component().getBillRepository().loadRecurringBill(recurBillId);
        if (rb == null) {
            return;
        }
        // latest becomes the largest bBillDt among the template's saved bills, or stays 0 if it
        // has none.
        int latest = 0;
        Cursor c = component().getBillDao().queryRecurringBills(recurBillId);
        while (c.moveToNext()) {
            latest = Math.max(latest, c.getInt(c.getColumnIndexOrThrow("bBillDt")));
        }
        c.close();
        LocalDateTime next = RepeatingItem.toDateTime(rb.startDateKey);
        // Nothing changes when the next date is invalid or already lies after every saved bill.
        if (!RepeatingItem.isValidDate(rb.startDateKey) || DateUtils.toDateKey(next) > latest) {
            return;
        }
        // Steps until the date is strictly past latest: with monthly next 15 Mar and latest 20
        // Apr, next goes 15 Apr, then 15 May.
        while (DateUtils.toDateKey(next) <= latest) {
            next = nextDate(next, rb.repeat, rb.frequency);
        }
        rb.startDateKey = DateUtils.toDateKey(next);
        component().getBillRepository().updateRecurringBill(rb, rb.version);
    }
}
