/*
 * Reads and writes app settings from two stores: the inherited getPreferences() store, with
 * literal keys, and the default SharedPreferences, with keys and defaults taken from string
 * resources. Most getters fall back to a fixed value when a key is missing or cannot be parsed.
 * The selected instance id falls back to the first instance row and saves it. The
 * notification-time setters first schedule a daily repeating alarm and then save the hour and
 * minute. The language is cached in a field after the first lookup.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.vj.app.common.ListSortOrder;
import com.vj.app.contract.Analytics;
import com.vj.bills.ui.frag.BillsDrawerItem;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.LocalDateTime;

import roboguice.RoboGuice;

/**
 * Marked as a singleton, so the cached language and the injected fields are shared by every class
 * that injects these settings.
 */
@Singleton
public class AppSettings  extends SharedPrefsStore implements AppComponent, Settings, PrefsHelper, PrefsProvider, PrefsStore,
        SortOrderSettings, UserSettings, SharedPrefsHelper, SettingsStore, BasePreferences, PreferenceStoreImpl, AppRepository {
    public String language;

    @Inject
    public ActivityComponent appComponent;
    @Inject
    public AppConfigs appConfig;
    @Inject
    public Analytics analytics;

    public AppSettings() {

    }

    /**
     * Only saves the id; unlike selectInstance, it does not call reload on the component.
     */
    public final void setSelectedInstance(long instId) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("selectedInstance", instId);
        editor.apply();

    }

    /**
     * Both the stored string and the resource default must parse as integers, because parseInt
     * here has no fallback.
     */
    public int getGoogleDriveBackupMode() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String defOption = context.getString(StringRes.prefDefaultBackupToGoogleDrive);
        final String prefOption = context.getString(StringRes.prefKeyBackupToGoogleDrive);
        return Integer.parseInt(prefs.getString(prefOption, defOption));
    }

    public long getLastDriveSyncTime() {
        // Returns -1 when the key has never been written.
        return getPreferences().getLong("sdflkjdrivesdlfkiv", -1);
    }

    public long getSelectedInstanceId() {
        long instId = getPreferences().getLong("selectedInstance", -1);

        // Any id below 1, including the -1 default, is treated as no selection.
        if(instId < 1) {
            // Gets the component from the RoboGuice injector for this context rather than from the
            // injected appComponent field.
            final AppComponent2 appComponent2 = (AppComponent2) RoboGuice.getInjector(context).getInstance(ActivityComponent.class);
            final Cursor cursor = appComponent2.getInstanceDao().queryInstances();
            if (cursor.getCount() > 0) {
                // The first row becomes the selection and is saved, so later calls skip this
                // query.
                cursor.moveToFirst();
                instId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                setSelectedInstance(instId);
            } else {
                // With no instances, the value read from preferences (for example -1) is returned
                // after the message is shown.
                AppUtils.showMessage(context, "No instances exists: " + instId, false);
            }
            cursor.close();
        }

        return instId;
    }

    /**
     * Lookup order is the cached field, then the stored value, then the device language, which is
     * saved for next time, then "en". For example, with nothing stored and a device language of
     * "fr", "fr" is saved and returned.
     */
    public String getLanguage() {
        if(language != null) {
            return language;
        }
        language = getPreferences().getString("lskjfdujlhlghmic", null);
        if(language != null) {
            return language;
        }

        language = AppUtils.getDeviceLanguage(context);
        if(language != null) {
            final SharedPreferences.Editor editor = getPreferences().edit();
            editor.putString("lskjfdujlhlghmic", language);
            editor.apply();
            return language;
        }
        // This "en" fallback is cached in the field but not saved to preferences.
        return language = "en";
    }

    public ListSortOrder getListSortOrder() {
        try {
            // The stored ordinal indexes values(). A missing key gives the first constant, and an
            // out-of-range ordinal throws, which is caught and gives AMOUNT_ASCENDING.
            return ListSortOrder.values()[getPreferences().getInt("listSortOrder", 0)];
        } catch (Exception e) {
            return ListSortOrder.AMOUNT_ASCENDING;
        }
    }

    public void setListSortOrder(final ListSortOrder sortOrder) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        // Saving the ordinal ties stored values to the enum's declaration order.
        editor.putInt("listSortOrder", sortOrder.ordinal());
        editor.apply();
    }

    public int getNotifyHour() {
        // Together with getNotifyMinute, the default notification time is 08:30.
        return getPreferences().getInt("prefNotifyHH24", 8);
    }

    public int getNotifyMinute() {
        return getPreferences().getInt("prefNotifyMin", 30);
    }

    public int getForecastDays() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String prefOption = context.getString(StringRes.prefKeyForcast);
        final String defOption = context.getString(StringRes.prefDefaultForcast);
        return Integer.parseInt(prefs.getString(prefOption, defOption));
    }

    public IconLabel getStartupScreen() {
        BillsDrawerItem item;
        String name = getPreferences().getString("ujhlgjhgljhgjh", null);

        try {
            // A missing key passes null to valueOf, and an unknown name fails too; both exceptions
            // are caught and give Calendar.
            item = BillsDrawerItem.valueOf(name);
        } catch (Exception e) {
            item = BillsDrawerItem.Calendar;
        }

        return item;
    }

    public boolean isDriveSyncReady() {
        // Ready only when the stored long is greater than 100; the default of 0 counts as not
        // ready.
        return getPreferences().getLong("sdflkjdrivesdlfkil", 0) > 100;
    }

    public boolean isNotifyEnabled() {
        // Notifications count as enabled when the key is unset.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(StringRes.prefKeyNotify), Boolean.TRUE);
    }

    public boolean areSubcategoriesEnabled() {
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final Resources resources = context.getResources();
            boolean defOption = resources.getBoolean(IntegerResIds.prefDefaultEnableSubcategories);
            final String prefOption = context.getString(StringRes.prefKeyEnableSubcategories);
            return prefs.getBoolean(prefOption, defOption);
        } catch (Exception ignore) {
            return true;
        }
    }

    public void selectInstance(long instId) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("selectedInstance", instId);
        editor.apply();

        ((AppComponent2) appComponent).reload();
    }

    public void setStartupScreen(IconLabel screen) {
        // The caller must pass a BillsDrawerItem; any other IconLabel fails this cast.
        BillsDrawerItem item = (BillsDrawerItem) screen;
        String name = item.name();
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("ujhlgjhgljhgjh", name);
        editor.apply();
        analytics.track(Analytics.Category.App, Analytics.Action.Select, Analytics.Label.StartupScreen);
        AppUtils.showMessage(context, "StartupScreen: " + item.name(), true);
    }

    public void setNotifyTime(int hr, int min) {
        // The alarm is scheduled before the new hour and minute are saved, using request code 2.
        final Class<?> receiverClz = ((ActivityClasses) appConfig).getReceiver4Notification();
        scheduleNotification(hr, min, 2, receiverClz);

        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("prefNotifyHH24", hr);
        editor.apply();

        final SharedPreferences.Editor editor2 = getPreferences().edit();
        editor2.putInt("prefNotifyMin", min);
        editor2.apply();
    }

    /**
     * Builds today's date at hour:minute and moves it to tomorrow if that time has already passed.
     * For example, at 09:00 a request for 08:30 fires tomorrow at 08:30 and then once a day. The
     * request code is type and the flag is FLAG_UPDATE_CURRENT, so a later call with the same type
     * and receiver replaces the earlier alarm.
     */
    public final void scheduleNotification(final int hour, final int minute, int type, final Class<?> receiverClz) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final LocalDateTime now = DateUtils.now();
        LocalDateTime dt = new LocalDateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), hour, minute, 0, 0);
        if (dt.isBefore(now)) {
            dt = dt.plusDays(1);
        }

        // Converts in the default zone. A time that falls in a daylight-saving gap is shifted by
        // toZonedDateTime.
        final long triggerAt = DateUtils.toMillis(dt);
        final long interval = AlarmManager.INTERVAL_DAY;
        final Intent intent = new Intent(context, receiverClz);

        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval, pendingIntent);
    }

    /**
     * Static, so it can be called with only a Context. A non-numeric theme value gives 0.
     */
    public static int getDisplayTheme(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String prefOption = context.getString(StringRes.prefKeyDisplayTheme);
        final String defOption = context.getString(StringRes.prefDefaultDisplayTheme);
        final String theme = prefs.getString(prefOption, defOption);
        try {
            return Integer.parseInt(theme);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isNotificationEnabled() {
        return isNotifyEnabled();
    }

    public void setNotifyHour(int hour) {
        // Keeps the saved minute and reschedules the alarm for the new hour.
        setNotifyTime(hour, getNotifyMinute());
    }

    public void setNotifyMinute(int minute) {
        // Keeps the saved hour and reschedules the alarm for the new minute.
        setNotifyTime(getNotifyHour(), minute);
    }

    public ListSortOrder getSortOrder() {
        return getListSortOrder();
    }

    /**
     * The default currency of the selected instance.
     */
    public long getDefaultCurrencyId() {
        // Assumes the injected component is an AppComponent2.
        return ((AppComponent2) appComponent).getCurrencyDao().getDefaultCurrencyId();
    }

    public void setLanguage(String language) {
        // Updating the cache as well as preferences lets getLanguage return the new value
        // immediately.
        this.language = language;
        getPreferences().edit().putString("lskjfdujlhlghmic", language).apply();
    }
}
