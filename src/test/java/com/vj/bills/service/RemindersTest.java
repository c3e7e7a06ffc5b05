/*
 * Robolectric tests of bill reminders. The first sets a notification time and checks that a daily
 * alarm to Receiver4Notification is scheduled. It then wipes the alarms, simulates boot with auto
 * backup on and runs the setup service the boot receiver starts, expecting both the reminder and
 * backup alarms back. The second stores five bills, fires the notification receiver, and runs
 * NotificationService with reminders off and then on. It checks which bills notify and that
 * opening one clears its notification.
 */
package com.vj.bills.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.vj.bills.db.data.AbstractItem.Type;
import com.vj.bills.ui.BillDetailActivity;

import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;
import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.AppSettings;
import unnamed.Bill;
import unnamed.BillRecord;
import unnamed.DateUtils;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private Application context;
    private AppComponent2 app;
    private AppSettings settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        app = AppApplication.component();
        settings = RoboGuice.getInjector(context).getInstance(AppSettings.class);
    }

    /**
     * Inserts a payee contact and a pay bill of 25, due dueInDays from today, into the current
     * instance. The bill is returned so tests can match its id against notifications.
     */
    private Bill bill(String payee, int dueInDays, int notifyDays, boolean paid) throws Exception {
        BillRecord contact = new BillRecord(-1, payee);
        app.getContactDao().insertContact(contact, app.getInstanceId());
        Bill bill = new Bill(25, contact, 1, app.getDefaultCategoryId());
        bill.type = Type.PAY_WITHDRAW;
        bill.dueDate = DateUtils.toDateKey(DateUtils.today().plusDays(dueInDays));
        bill.notifyDays = notifyDays;
        bill.paid = paid;
        app.getBillDao().insertBill(bill, app.getInstanceId(), false);
        return bill;
    }

    /**
     * The alarm must target Receiver4Notification at hour:minute, repeat every INTERVAL_DAY and
     * lie in the future, so a time already past today has to be set for the next day.
     */
    private static void assertAlarmAt(ShadowAlarmManager.ScheduledAlarm alarm, int hour, int minute) {
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Receiver4Notification.class.getName(), fired.getComponent().getClassName());
        LocalDateTime at = DateUtils.fromMillis(alarm.triggerAtTime);
        assertEquals(hour, at.getHourOfDay());
        assertEquals(minute, at.getMinuteOfHour());
        assertTrue(at.isAfter(DateUtils.now()));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }

    @Test
    public void dailyAlarmsFollowTheChosenTimeAndAreSetAgainAfterBoot() {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // Only the time is set here, with no separate schedule call, yet an alarm at 7:15 must
        // appear.
        settings.setNotifyTime(7, 15);
        assertAlarmAt(alarms.getNextScheduledAlarm(), 7, 15);

        // Emptying the shadow's list imitates a reboot losing alarms, so the next checks see only
        // what boot handling schedules.
        alarms.getScheduledAlarms().clear();
        // Auto backup is switched on, so the boot path must also schedule a Receiver4Backup alarm.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.prefKeyAutoBackup), true).commit();
        // The receiver is expected to start HouseKeeperSetupService. Robolectric records started
        // services without running them, so the test builds the service and calls onHandleIntent
        // itself.
        new HouseKeepingReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent setup = shadowOf(context).getNextStartedService();
        assertEquals(HouseKeeperSetupService.class.getName(), setup.getComponent().getClassName());
        Robolectric.buildService(HouseKeeperSetupService.class, setup).create().get().onHandleIntent(setup);
        assertAlarmAt(alarms.getNextScheduledAlarm(), 7, 15);
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm -> Receiver4Backup.class.getName()
                .equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())));
        // One pass of the setup service must leave keeperRunCount at 1 in the preferences.
        assertEquals(1, settings.getPreferences().getLong("keeperRunCount", 0));
    }

    @Test
    public void alarmPostsOneReminderPerUnpaidBillInsideItsWindowAndTapOpensTheBill() throws Exception {
        // Gas is due in 3 days with notifyDays -3, Rent in 4 days with -3, Old is 5 days overdue
        // with 0, Water is paid and due today, and Phone is due today with 99999000. Only Gas and
        // Old may notify. So a bill 3 days ahead with -3 is inside the window and one 4 days ahead
        // is not, overdue unpaid bills notify, and paid bills and Phone do not.
        Bill gas = bill("Gas", 3, -3, false);
        bill("Rent", 4, -3, false);
        Bill old = bill("Old", -5, 0, false);
        bill("Water", 0, 0, true);
        bill("Phone", 0, 99999000, false);

        // The receiver must start both SmartBillsService and NotificationService. All started
        // services are drained into a list, so their order does not matter.
        new Receiver4Notification().onReceive(context, new Intent());
        List<String> started = new ArrayList<>();
        Intent service;
        while ((service = shadowOf(context).getNextStartedService()) != null) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.contains(SmartBillsService.class.getName()));
        assertTrue(started.contains(NotificationService.class.getName()));

        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // With prefKeyNotify false the service must post nothing.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.prefKeyNotify), false).commit();
        Robolectric.buildService(NotificationService.class).create().get().onHandleIntent(new Intent());
        assertEquals(0, shadowOf(nm).size());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.prefKeyNotify), true).commit();
        Robolectric.buildService(NotificationService.class).create().get().onHandleIntent(new Intent());
        // Exactly Gas and Old notify, through the channel "myReminder", which the service must
        // have created.
        assertEquals(2, shadowOf(nm).size());
        assertNotNull(nm.getNotificationChannel("myReminder"));
        // The notification id is the bill id cast to int.
        Notification reminder = shadowOf(nm).getNotification((int) gas.id);
        assertEquals("myReminder", reminder.getChannelId());
        assertEquals("Gas", reminder.extras.getString(Notification.EXTRA_TITLE));
        // The sub text is bill_dueIn formatted with 3, Gas's days until due.
        assertEquals(context.getString(R.string.bill_dueIn, 3), reminder.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertNotNull(shadowOf(nm).getNotification((int) old.id));

        // The tap intent opens BillDetailActivity with the bill id in the extra notifyId. Opening
        // it must cancel that notification, leaving only Old's.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(BillDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(gas.id, tap.getLongExtra("notifyId", -1));
        Robolectric.buildActivity(BillDetailActivity.class, tap).setup();
        assertEquals(1, shadowOf(nm).size());
    }
}
