/*
 * Tests two home-screen widget providers: an overview widget that counts bills by due status, and
 * a single-bill widget that is tied to one bill through a preference. Bills are inserted through
 * the application component's DAOs. A widget is then created with ShadowAppWidgetManager, an
 * APPWIDGET_UPDATE broadcast is delivered straight to the provider, and the rendered view is read
 * back by id. The single-bill test also follows the refresh path: updating a bill starts
 * WidgetUpdaterService, and handling that intent redraws the widget.
 */
package com.vj.cats.ui.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.db.data.AbstractItem.Type;
import com.vj.bills.ui.BillDetailActivity;
import com.vj.bills.ui.BillListActivity;
import com.vj.bills.ui.BillReportList;
import com.vj.bills.ui.CalendarBill;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import roboguice.RoboGuice;
import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.AppSettings;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.DateUtils;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Application context;
    private AppComponent2 app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The shared component supplies the DAOs and the instance id that every helper writes
        // through.
        app = AppApplication.component();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    /**
     * Inserts a new contact and a withdrawal bill of 20 due dueInDays from today. Negative days
     * give a past due date, and 0 gives a bill due today.
     */
    private Bill bill(String payee, int dueInDays, boolean paid) throws Exception {
        BillRecord contact = new BillRecord(-1, payee);
        app.getContactDao().insertContact(contact, app.getInstanceId());
        Bill bill = new Bill(20, contact, 1, app.getDefaultCategoryId());
        bill.type = Type.PAY_WITHDRAW;
        bill.dueDate = DateUtils.toDateKey(DateUtils.today().plusDays(dueInDays));
        bill.paid = paid;
        app.getBillDao().insertBill(bill, app.getInstanceId(), false);
        return bill;
    }

    private int place(android.appwidget.AppWidgetProvider provider, int layout) {
        // createWidget only allocates an id bound to the layout. The update broadcast below is
        // what makes the provider fill in the views.
        int id = widgets.createWidget(provider.getClass(), layout);
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
        provider.onReceive(context, update);
        return id;
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the class name of the activity that was started, read from the
     * application's shadow, which is where the widget's click intent lands.
     */
    private String clickOpens(View widget, int id) {
        widget.findViewById(id).performClick();
        return shadowOf(context).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void overviewCountsOverdueTodayUpcomingAndItsButtonsOpenScreens() throws Exception {
        // Of these five bills, Gas is the only unpaid bill in the past; Old is past but paid, so
        // it is not counted. Rent is due today, and Phone at 3 days and Tax at 9 days give the
        // upcoming count of 2.
        bill("Gas", -2, false);
        bill("Old", -1, true);
        bill("Rent", 0, false);
        bill("Phone", 3, false);
        bill("Tax", 9, false);
        int id = place(new WidgetBillsOverview(), R.layout.widget_bills_overview);
        View widget = widgets.getViewFor(id);
        assertEquals("1", text(widget, R.id.widget_overview_text_overdue_count));
        assertEquals("1", text(widget, R.id.widget_overview_text_today_count));
        assertEquals("2", text(widget, R.id.widget_overview_text_upcoming_count));
        // The profile text is expected to be GONE in this setup.
        assertEquals(View.GONE, widget.findViewById(R.id.widget_overview_text_profile).getVisibility());

        assertEquals(BillListActivity.class.getName(), clickOpens(widget, R.id.widget_text_overview));
        assertEquals(CalendarBill.class.getName(), clickOpens(widget, R.id.widget_button_calendar));
        assertEquals(BillReportList.class.getName(), clickOpens(widget, R.id.widget_button_bills));
        assertEquals(BillDetailActivity.class.getName(), clickOpens(widget, R.id.widget_button_add));
    }

    @Test
    public void billWidgetShowsItsBillRefreshedOnDataChangeAndOpensIt() throws Exception {
        Bill gas = bill("Gas", 2, false);
        int id = place(new WidgetBill(), R.layout.widget_bill);
        // No bill id is stored for the new widget yet, so it renders the "Bill not found" title.
        assertEquals("Bill not found", text(widgets.getViewFor(id), R.id.widget_bill_text_title));

        AppSettings settings = RoboGuice.getInjector(context).getInstance(AppSettings.class);
        // The widget finds its bill through the preference "appwidget_" followed by the widget id.
        // Writing it before updateBill lets the refresh pick up Gas.
        settings.getPreferences().edit().putLong("appwidget_" + id, gas.id).commit();
        app.getBillDao().updateBill(gas);
        // The loop drains every started service and keeps the last one, which is then asserted to
        // be the widget refresh.
        Intent refresh = null;
        for (Intent started; (started = shadowOf(context).getNextStartedService()) != null; ) {
            refresh = started;
        }
        assertEquals(WidgetUpdaterService.class.getName(), refresh.getComponent().getClassName());
        // The event type travels as the ordinal of DataChangeObserver.EventType.BILL, under the
        // extra key used here.
        assertEquals(DataChangeObserver.EventType.BILL.ordinal(), refresh.getIntExtra("SDFDSFWEsdf", -1));
        // The service is built and its onHandleIntent is called directly, so the widget update
        // runs synchronously on the test thread.
        Robolectric.buildService(WidgetUpdaterService.class, refresh).create().get().onHandleIntent(refresh);

        View widget = widgets.getViewFor(id);
        // Gas is due in 2 days, so the title is widget_bill_due_in formatted with 2.
        assertEquals(context.getString(R.string.widget_bill_due_in, 2), text(widget, R.id.widget_bill_text_title));
        assertEquals("Gas", text(widget, R.id.widget_bill_text_payee));
        // A withdrawal of 20 renders as the currency prefix for id 1 followed by "-20".
        assertEquals(app.getInstanceDao().formatCurrencyFor(1) + "-20", text(widget, R.id.widget_bill_text_amt));

        widget.findViewById(R.id.widget_bill_layout_container).performClick();
        Intent open = shadowOf(context).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), open.getComponent().getClassName());
        // The click passes the bill id under the "item_id" extra.
        assertEquals(gas.id, open.getLongExtra("item_id", -1));

        Bill rent = bill("Rent", 5, false);
        int second = widgets.createWidget(WidgetBill.class, R.layout.widget_bill);
        settings.getPreferences().edit().putLong("appwidget_" + second, rent.id).commit();
        // Only the second widget is drawn, with Rent. The next click asserts that the first widget
        // still opens Gas, so the two widgets' click intents must not overwrite each other.
        WidgetBill.updateWidget(context, AppWidgetManager.getInstance(context), second);
        widgets.getViewFor(id).findViewById(R.id.widget_bill_layout_container).performClick();
        assertEquals(gas.id, shadowOf(context).getNextStartedActivity().getLongExtra("item_id", -1));
    }
}
