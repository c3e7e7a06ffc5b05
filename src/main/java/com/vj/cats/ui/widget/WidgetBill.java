/*
 * Drives a home-screen widget that shows one bill. A bill id is read from preferences under a
 * per-widget key and looked up. The bill's payee, formatted amount and a due-status title are then
 * written into RemoteViews. Tapping the widget opens the bill detail activity supplied by
 * ActivityClassSource, with the bill id as an extra. Each method pulls its dependencies from the
 * RoboGuice injector for the given context. onUpdate, and WidgetUpdaterService, call updateWidget
 * once per widget id.
 */
package com.vj.cats.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.google.inject.Injector;

import roboguice.RoboGuice;

import unnamed.ActivityClassSource;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.BaseWidget;
import unnamed.BillsRepository;
import unnamed.Concat;
import unnamed.DateTimes;
import unnamed.LayoutIds;
import unnamed.NumberFormatUtils;
import unnamed.PrefsHelper;
import unnamed.StringIds;
import unnamed.ViewIds;

public class WidgetBill extends BaseWidget {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is updated on its own. updateWidget catches its own exceptions, so one failing
        // widget does not stop the rest.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Any exception, from the injector, repository or views, leaves that widget showing its
        // previous content.
        try {
            // loadBill never returns null. When nothing is found it returns a placeholder, which
            // buildTitle reports as not found if its id is below 1 or its due date below 1000.
            Bill item = WidgetBill.loadBill(context, appWidgetId);
            CharSequence title = buildTitle(context, item);

            // For the placeholder, the payee is the empty name given to its BillRecord.
            String payee = item.ref.name;

            RemoteViews views = new RemoteViews(context.getPackageName(),
                    LayoutIds.widget_bill);
            views.setTextViewText(ViewIds.widget_bill_text_title, title);
            views.setTextViewText(ViewIds.widget_bill_text_payee, payee);
            views.setTextViewText(ViewIds.widget_bill_text_amt, formatAmount(context, item));

            ActivityClassSource source = RoboGuice.getInjector(context).getInstance(ActivityClassSource.class);
            Intent intent = new Intent(context, source.getBillDetailActivity());
            // Together these flags reuse a detail activity already at the top of the task instead
            // of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("item_id", item.id);

            // The widget id is the request code, so each widget gets its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the item_id extra of an earlier one with the same code.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(ViewIds.widget_bill_layout_container, pendingIntent);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
        }
    }

    public static Bill loadBill(Context context, int appWidgetId) {
        Injector injector = RoboGuice.getInjector(context);
        PrefsHelper helper = injector.getInstance(PrefsHelper.class);
        BillsRepository repository = injector.getInstance(BillsRepository.class);
        // The key is per widget: widget 42 reads appwidget_42. The read gives -1 when nothing has
        // been stored.
        String prefKey = "appwidget_" + appWidgetId;
        long itemId = helper.getLong(prefKey, -1L);
        Bill item = repository.bills().findById(itemId);
        // The fallback bill has amount 0.0, a reference with id -1 and an empty name, and the
        // default currency and profile.
        if (item == null) {
            BillRecord billRef = new BillRecord(-1L, "");
            item = new Bill(0.0, billRef, repository.profiles().getDefaultCurrency(), repository.getDefaultProfile());
        }
        return item;
    }

    public static String formatAmount(Context context, Bill item) {
        Injector injector = RoboGuice.getInjector(context);
        BillsRepository repository = injector.getInstance(BillsRepository.class);
        // The prefix comes from formatCurrencyFor, and the amount follows it with digit grouping
        // and at most two decimals. For example, 1234.5 gives 1,234.5 and 0.0 gives 0.
        return Concat.from(repository.profiles().formatCurrencyFor(item.currencyId))
                .append(NumberFormatUtils.formatDouble(item.amount, "###,##0.##"))
                .toString();
    }

    public static CharSequence buildTitle(Context context, Bill item) {
        String title = "";
        // Ids below 1 or due dates below 1000 are treated as no real bill.
        if (item == null || item.id < 1 || item.dueDate < 1000) {
            return "Bill not found";
        }

        Injector injector = RoboGuice.getInjector(context);
        BillsRepository billsRepository = injector.getInstance(BillsRepository.class);

        // A paid date key above 1000 marks the bill as paid. The title then shows that date in
        // dash format, and due status is skipped.
        int paidDateKey = billsRepository.bills().getPaidDateKey(item.id);
        if (paidDateKey > 1000) {
            return context.getString(StringIds.widget_bill_paid_on,
                    DateTimes.format(DateTimes.parseDateKey(paidDateKey), DateTimes.dashDateFormat));
        }

        // Due and current keys are compared as plain ints, so the order of the branches below
        // relies on keys sorting the same way as dates.
        int currentDateKey = DateTimes.currentDateKey();
        if (item.dueDate == currentDateKey) {
            title = context.getString(StringIds.widget_bill_due_today);
        } else {
            if (item.dueDate < currentDateKey) {
                // Counts days from the due date up to today. A result of 1 gives the yesterday
                // text, while 3 gives the overdue-by text with 3.
                int daysPending = DateTimes.daysBetween(DateTimes.parseDateKey(item.dueDate), DateTimes.today());
                if (daysPending == 1) {
                    title = context.getString(StringIds.widget_bill_due_yesterday);
                } else {
                    title = context.getString(StringIds.widget_bill_overdue_by, daysPending);
                }
            } else {
                // Counts days from today to the due date. A result of 1 gives the tomorrow text,
                // while 5 gives the due-in text with 5.
                int daysLeft = DateTimes.daysBetween(DateTimes.today(), DateTimes.parseDateKey(item.dueDate));
                if (daysLeft == 1) {
                    title = context.getString(StringIds.widget_bill_due_tomorrow);
                } else {
                    title = context.getString(StringIds.widget_bill_due_in, daysLeft);
                }
            }
        }
        return title;
    }
}
