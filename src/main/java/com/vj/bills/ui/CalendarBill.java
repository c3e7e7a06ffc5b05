/*
 * Monthly bill calendar activity. showMonth loads the month's bills once into monthBills, queried
 * for the dao's instance id and ordered by due date. It then builds grid cells labelled with
 * per-day counts. cellDays runs parallel to the grid, so a tapped position maps back to a date
 * key. showDay filters monthBills for selectedDay into dayBills, which runs parallel to the day
 * list. onResume rebuilds everything, so returning from the editor picks up changes.
 */
package com.vj.bills.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.LocalDateTime;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityClasses;
import unnamed.AppComponent2;
import unnamed.Bill;
import unnamed.BillDao;
import unnamed.DateUtils;
import unnamed.DrawerActivity;
import unnamed.NumberFormatUtils;
import unnamed.R;

/**
 * A month of bills by due date: each day shows how many bills fall due on it, a tapped day lists
 * them, and a listed bill opens in the editor.
 */
public class CalendarBill extends DrawerActivity implements View.OnClickListener {

    /**
     * Always the first day of the month, so toDateKey(month) is the first key of the month.
     */
    public LocalDateTime month = DateUtils.today().dayOfMonth().withMinimumValue();
    public int selectedDay = DateUtils.currentDateKey();
    public final List<Bill> monthBills = new ArrayList<>();
    public final List<Bill> dayBills = new ArrayList<>();
    /**
     * Holds one entry per grid cell: the leading blank cells hold 0, which the grid click ignores.
     */
    public final List<Integer> cellDays = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.calendar_bill;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_activity_calendar;
    }

    @Override
    public int getDashboardMenuId() {
        return R.id.drawer_menu_bills_calender;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachFab((ListView) null);
        findViewById(R.id.calendar_prev).setOnClickListener(this);
        findViewById(R.id.calendar_next).setOnClickListener(this);
        ((GridView) findViewById(R.id.calendar_grid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cellDays.get(position) > 0) {
                    selectedDay = cellDays.get(position);
                    showDay();
                }
            }
        });
        ((ListView) findViewById(R.id.calendar_day_bills)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Request code -1 tells startActivityForResult that no result is wanted.
                openBill(dayBills.get(position).id, -1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showMonth();
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the previous button moves forward one month. selectedDay resets
        // to the new month's first day, so that day's bills are listed.
        month = v.getId() == R.id.calendar_prev ? month.minusMonths(1) : month.plusMonths(1);
        selectedDay = DateUtils.toDateKey(month);
        showMonth();
    }

    @Override
    public void onFabClick() {
        // Request code 10 marks the add button; id -1 is also the id BillReportList sends for its
        // add button.
        openBill(-1L, 10);
    }

    public void openBill(long id, int requestCode) {
        Intent i = new Intent(this, ((ActivityClasses) activityClasses).getBillDetailActivity());
        i.putExtra("item_id", id);
        startActivityForResult(i, requestCode);
    }

    public void showMonth() {
        BillDao dao = ((AppComponent2) getComponent()).getBillDao();
        int from = DateUtils.toDateKey(month);
        int to = DateUtils.toDateKey(month.dayOfMonth().withMaximumValue());
        monthBills.clear();
        // The null arguments leave those filters unset, and the from..to keys span the month.
        // Column 0 of each row is passed to getBill as the bill id.
        Cursor c = dao.queryBillsOrdered(null, null, null, from, to, dao.getInstanceId(), "bDueDt");
        for (boolean moved = c.moveToFirst(); moved; moved = c.moveToNext()) {
            monthBills.add(dao.getBill(c.getLong(0)));
        }
        // Closed once the bills are copied, so later lookups work only on monthBills.
        c.close();
        cellDays.clear();
        List<String> cells = new ArrayList<>();
        // Joda's getDayOfWeek runs from 1 for Monday to 7 for Sunday, so a month starting on
        // Wednesday gets two blank cells first.
        for (int i = 1; i < month.getDayOfWeek(); i++) {
            cellDays.add(0);
            cells.add("");
        }
        // Incrementing the key walks the days because the keys of one month are consecutive
        // integers. key % 100 is the day number, so a key ending in 07 is labelled 7.
        for (int key = from; key <= to; key++) {
            int count = billsDueOn(key, null);
            cellDays.add(key);
            cells.add((key % 100) + (count > 0 ? "\n(" + count + ")" : ""));
        }
        ((TextView) findViewById(R.id.calendar_month)).setText(DateUtils.formatMonthYear(month));
        ((GridView) findViewById(R.id.calendar_grid)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cells));
        showDay();
    }

    /**
     * A linear scan of monthBills comparing dueDate with the key. out may be null when only the
     * count is needed, as in the grid loop, so building the grid costs days times bills
     * comparisons.
     */
    public int billsDueOn(int dayKey, List<Bill> out) {
        int count = 0;
        for (Bill bill : monthBills) {
            if (bill.dueDate == dayKey) {
                count++;
                if (out != null) out.add(bill);
            }
        }
        return count;
    }

    public void showDay() {
        dayBills.clear();
        billsDueOn(selectedDay, dayBills);
        List<String> rows = new ArrayList<>();
        for (Bill bill : dayBills) {
            // Falls back to the notes when there is no ref or ref name. Math.abs drops the sign,
            // so an amount of -12.5 shows as 12.50.
            String name = bill.ref != null && bill.ref.name != null ? bill.ref.name : bill.notes;
            rows.add((name == null ? "" : name + "  ")
                    + NumberFormatUtils.formatDouble(Math.abs(bill.amount), "###,##0.00")
                    + (bill.paid ? "  " + getString(R.string.bills_paid) : ""));
        }
        ((ListView) findViewById(R.id.calendar_day_bills)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
