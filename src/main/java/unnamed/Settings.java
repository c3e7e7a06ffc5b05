/*
 * Guice injects AppSettings for this view of the default currency, language and daily notification
 * time.
 */
package unnamed;

import com.google.inject.ImplementedBy;

@ImplementedBy(AppSettings.class)
public interface Settings {
    long getDefaultCurrencyId();

    String getLanguage();

    void setLanguage(String language);

    void setNotifyTime(int hour, int minute);

    int getNotifyHour();

    int getNotifyMinute();

    boolean isNotifyEnabled();
}
