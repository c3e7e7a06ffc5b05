/*
 * Robolectric test for CalendarBill: inserts three withdrawals of 10, 11 and 12, the first two due
 * on the 10th of this month and the third on the 11th. It checks that the month holds all three,
 * that tapping the grid cell for the 10th lists only its two bills, and that tapping the first of
 * those opens the editor with that bill's id in "item_id".
 */
package com.vj.bills.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.vj.bills.db.data.AbstractItem.Type;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.DateUtils;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarBillTest {

    @Test
    public void aDayListsItsDueBillsAndABillOpensTheEditor() throws Exception {
        AppComponent2 app = AppApplication.component();
        BillRecord payee = new BillRecord(-1, "Shop");
        app.getContactDao().insertContact(payee, app.getInstanceId());
        // First day of the month plus nine days is the 10th, and the next day is still inside the
        // same month.
        LocalDateTime day = DateUtils.today().dayOfMonth().withMinimumValue().plusDays(9);
        long first = 0;
        for (int i = 0; i < 3; i++) {
            Bill bill = new Bill(10 + i, payee, 1, app.getDefaultCategoryId());
            bill.type = Type.PAY_WITHDRAW;
            bill.billDate = bill.dueDate = DateUtils.toDateKey(i < 2 ? day : day.plusDays(1));
            long id = app.getBillDao().insertBill(bill, app.getInstanceId(), true);
            first = i == 0 ? id : first;
        }
        CalendarBill activity = Robolectric.buildActivity(CalendarBill.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.monthBills.size());

        GridView grid = activity.findViewById(R.id.calendar_grid);
        // cellDays maps grid positions to date keys, so indexOf finds the cell of the 10th.
        int cell = activity.cellDays.indexOf(DateUtils.toDateKey(day));
        grid.performItemClick(null, cell, cell);
        assertEquals(2, activity.dayBills.size());

        ListView list = activity.findViewById(R.id.calendar_day_bills);
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.dayBills.get(0).id, started.getLongExtra("item_id", 0));
    }
}
