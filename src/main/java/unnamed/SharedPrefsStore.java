/*
 * Stores app preferences. Long values and key removal use a private "appPref" file, while the week
 * start day is read from the default shared preferences. The context is either injected or passed
 * to the constructor, and it must be set before any call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.inject.ImplementedBy;

import javax.inject.Inject;

@ImplementedBy(AppSettings.class)
public class SharedPrefsStore implements PreferenceStore {

    @Inject public Context context;

    public SharedPrefsStore() {
    }

    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public int getWeekStartDay() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String weekStartDayValue = defaultSharedPreferences.getString(
                context.getString(CommonStrings.prefKeyWeekStartDay),
                context.getString(CommonStrings.prefDefaultWeekStartDay));

        // Falls back to 1 when the stored string is not a valid integer. For example, "2" gives 2,
        // while an unparsable value gives 1.
        int weekStartDay = 1;
        try {
            weekStartDay = Integer.parseInt(weekStartDayValue);
        } catch (Exception e) {
        }
        return weekStartDay;
    }

    public SharedPrefsStore (Context context) {
        this.context = context;
    }

    public void removeKey(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        // apply() writes asynchronously, so a read right after this call sees the in-memory result
        // while the disk write may still be pending.
        editor.apply();
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(
                "appPref", Context.MODE_PRIVATE);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }
}
