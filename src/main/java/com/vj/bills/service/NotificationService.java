/*
 * Posts one system notification for each stored bill that passes its notify-days test, and each
 * notification opens that bill's detail screen. handleIntent returns early when notifications are
 * disabled, after logging an analytics event that carries the stored run count. Otherwise
 * notifyDueBills queries bills due up to 90 days ahead, skips rows that fail the test or whose
 * currency cannot be resolved, builds the due-day and amount text, and calls postNotification.
 * postNotification registers the channel on Android 8.0 and later, then posts under the row's _id
 * narrowed to int, the same value createContentIntent uses as its request code.
 */
package com.vj.bills.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.Analytics;
import com.vj.cats.common.exception.NoDataException;

import javax.inject.Inject;

import org.joda.time.LocalDateTime;

import roboguice.RoboGuice;

import unnamed.AccountFactory;
import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.AnalyticsTracker;
import unnamed.AppComponent;
import unnamed.AppSettings;
import unnamed.BaseService;
import unnamed.BillsRepository;
import unnamed.BillsRepositoryImpl;
import unnamed.ColorCompat;
import unnamed.ColorRes;
import unnamed.DateUtils;
import unnamed.MipmapRes;
import unnamed.NumberFormatUtils;
import unnamed.SharedPrefsStore;
import unnamed.StringRes;

public final class NotificationService extends BaseService {

    /**
     * Rewritten at the start of each notifyDueBills run; it is the reference day for every day
     * count in that run.
     */
    public LocalDateTime today;
    /**
     * Last due date the query includes: today plus 90 days, also rewritten on each run.
     */
    public LocalDateTime cutoffDate;
    @Inject
    public android.content.Context context;
    @Inject
    public ActivityProvider router;
    @Inject
    public AppComponent settings;
    @Inject
    public Analytics analytics;
    @Inject
    public BillsRepository database;

    @Override
    public void handleIntent(Intent intent) {
        // The run count is read only to attach it to the disabled-notification event; the default
        // 0 covers a store that never saved it.
        SharedPreferences sp = ((SharedPrefsStore) ((AnalyticsTracker) analytics).prefsStore).getPreferences();
        long runCount = sp.getLong("keeperRunCount", 0L);
        if (!((AppSettings) settings).isNotificationEnabled()) {
            ((AnalyticsTracker) analytics).logEvent(Analytics.Category.App, Analytics.Action.Disabled, Analytics.Label.Notification, runCount);
            return;
        }
        // Any exception escaping notifyDueBills, whether from the query or from one row, ends the
        // whole run and is only logged, so the rows after it get no notification that time.
        try {
            notifyDueBills();
        } catch (Exception e) {
            try { Crashlytics.logException(e); } catch (Throwable ignore) {}
        }
    }

    public final void notifyDueBills() {
        today = DateUtils.today();
        cutoffDate = today.plusDays(90); //latest date to post notification for.
        // Every column read below must be present in the returned rows, because
        // getColumnIndexOrThrow throws for a missing one.
        Cursor cursor = ((BillsRepositoryImpl) database).getBillDao().queryNotifyBills(-1,
                DateUtils.toDateKey(cutoffDate));
        String dueText;
        AccountFactory accountFactory = ((BillsRepositoryImpl) database).getAccountFactory();
        for (boolean itr = cursor.moveToFirst(); itr; itr = cursor.moveToNext()) {
            int billDateKey = cursor.getInt(cursor.getColumnIndexOrThrow("bDueDt"));
            int notifyDays = cursor.getInt(cursor.getColumnIndexOrThrow("bNotifyDs"));
            LocalDateTime billDate = DateUtils.parseDateKey(billDateKey);
            // Rows that fail this test are skipped without a notification; the helper gets its
            // arguments here in the opposite order to the dayDiff call below.
            if (DateUtils.daysBetween(billDate, today) >= notifyDays) {
                long notifyId = 0;
                long currencyId = cursor.getLong(cursor.getColumnIndexOrThrow("bCurrId"));
                String currencyCode = null;
                try {
                    currencyCode = accountFactory.getCurrencyCode(currencyId);
                } catch (NoDataException e) {
                    // skip bills whose currency cannot be resolved
                    try { Crashlytics.logException(e); } catch (Throwable ignore) {}
                    // continue drops only this row; the loop goes on and the cursor is still
                    // closed after it.
                    continue;
                }
                // The row _id reaches postNotification as notifyId. It keys both
                // the notification and its PendingIntent, and BillDetailActivity cancels by the
                // same value.
                notifyId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String vendor = accountFactory.findContact(cursor.getLong(cursor.getColumnIndexOrThrow("bContId"))).name;
                double amt = cursor.getDouble(cursor.getColumnIndexOrThrow("bAmt"));
                // The pattern asks for digit grouping and exactly two decimals, so 1234.5 is shown
                // as 1,234.50.
                String strAmt = NumberFormatUtils.formatDouble(amt, "###,##0.00");
                int dayDiff = DateUtils.daysBetween(today, billDate);
                // dayDiff picks the due text: 5 gives bill_dueIn with 5, -4 gives bill_dueOver
                // with 4 after Math.abs, and -1, 1 and 0 fill bill_dueNear with yesterday,
                // tomorrow or today.
                if (dayDiff > 1) {
                    dueText = context.getString(StringRes.bill_dueIn, dayDiff);
                } else if (dayDiff < -1) {
                    dayDiff = Math.abs(dayDiff);
                    dueText = context.getString(StringRes.bill_dueOver, dayDiff);
                } else if (dayDiff == -1) {
                    dueText = context.getString(StringRes.bill_dueNear, context.getString(StringRes.period_yesterday));
                } else if (dayDiff == 1) {
                    dueText = context.getString(StringRes.bill_dueNear, context.getString(StringRes.tomorrow));
                } else { //current date
                    dueText = context.getString(StringRes.bill_dueNear, context.getString(StringRes.period_today));
                }
                String notifyText = context.getString(StringRes.bill_notify_amt, strAmt, currencyCode);
                final long instanceId = cursor.getLong(cursor.getColumnIndexOrThrow("bInstId"));
                // bInstId travels in the content intent, so the detail screen can select the
                // bill's instance before it shows the bill.
                postNotification(instanceId, vendor, dueText, notifyText, notifyId);
            }
        }
        cursor.close();
    }

    /**
     * Keeps only the low 32 bits, so ids above Integer.MAX_VALUE wrap (4294967297 becomes 1). The
     * detail screen narrows the same way when it cancels, which keeps the two ids matched.
     */
    public final int toNotificationId(long notifyId) {
        return Long.valueOf(notifyId).intValue();
    }

    /**
     * The repository comes from the RoboGuice injector because this static method has no injected
     * fields; setColor needs API 21, hence the annotation and the SDK check in postNotification.
     */
    @TargetApi(21)
    public static final void applyNotificationIcon(android.content.Context context, Notification.Builder builder) {
        BillsRepository repository = RoboGuice.getInjector(context).getInstance(BillsRepository.class);
        int color = ColorCompat.resolveAttrColor(context, ColorRes.notificationIcon);
        builder.setSmallIcon(((BillsRepositoryImpl) repository).getNotificationIcon());
        builder.setColor(color);
    }

    /**
     * Called on every post with the same id; for a channel that already exists, Android updates
     * only its name and description and keeps the settings the user changed.
     */
    @TargetApi(26)
    public static void createChannel(NotificationManager notificationManager, CharSequence name, String description, String id) {
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        // Sets the notification light color for notifications posted to this
        // channel, if the device supports this feature.
        mChannel.setLightColor(Color.YELLOW);
        mChannel.enableVibration(true);
        // Android reads the array as alternating off and on times in milliseconds, starting with a
        // 100 ms wait.
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationManager.createNotificationChannel(mChannel);
    }

    private void postNotification(long dbInstId, String info, String subText, String text, long notifyId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final String CHANNEL_ID = "myReminder";

        // The channel must exist before a notification that names its id is posted; channels exist
        // only from Android 8.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(nm, getString(StringRes.notify_channel_name_reminder), getString(StringRes.notify_channel_desc_reminder), CHANNEL_ID);
        }

        // On Android 8.0 and later the channel's light, sound and vibration take effect; the
        // builder's green light and the defaults added below matter only on older versions.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(info)
                .setSubText(subText)
                .setContentText(text)
                .setTicker(info)
                .setAutoCancel(true)
                .setLights(Color.GREEN, 300, 1000)
                ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyNotificationIcon(context, builder);
        } else {
            builder.setSmallIcon(MipmapRes.ic_launcher);
        }
        // Tapping opens the bill's detail screen, and setAutoCancel removes the notification at
        // the same time.
        builder.setContentIntent(createContentIntent(context, dbInstId, notifyId));
        Notification notification = builder.build();
        // Only sound and vibration are added. They are set on the built Notification, after
        // build().
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Because the id is the narrowed row id, a later run for the same bill replaces its
        // notification instead of adding a second one.
        nm.notify(toNotificationId(notifyId), notification);
    }

    public final PendingIntent createContentIntent(Context context, long dbInstId, long notifyId) {
        Intent showDetailsIntent = new Intent(context, ((ActivityClasses) router).getBillDetailActivity());
        // CLEAR_TOP together with SINGLE_TOP hands a tap to a detail screen already on top through
        // onNewIntent, rather than stacking a new one.
        showDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        showDetailsIntent.putExtra("notifyId", notifyId);
        showDetailsIntent.putExtra("notifyInstId", dbInstId);
        // The request code must differ per bill because PendingIntent matching ignores extras;
        // with FLAG_UPDATE_CURRENT, a repeated id reuses the PendingIntent and replaces its
        // extras.
        return PendingIntent.getActivity(context, toNotificationId(notifyId),
                showDetailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
