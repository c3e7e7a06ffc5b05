/*
 * Background service that refreshes every placed instance of both widget types for each intent it
 * handles. All WidgetBillsOverview widgets are refreshed first, then all WidgetBill widgets. An
 * event type is read from an int extra by its index into DataChangeObserver.EventType. Exceptions
 * thrown here are reported through Crashlytics, and a failure of that report is ignored.
 */
package com.vj.cats.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.DataChangeObserver;

import unnamed.BaseIntentService;

public class WidgetUpdaterService extends BaseIntentService {

    @Override public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        try {
            readEventType(intent);


            refreshWidgets();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) { }
        }
    }

    public final DataChangeObserver.EventType readEventType(Intent intent) {
        try {
            // A missing extra gives -1, and any index outside the enum throws inside the try, so
            // both cases return null. An extra of 0 maps to the first constant.
            int eventCode = intent.getIntExtra("SDFDSFWEsdf", -1);
            return DataChangeObserver.EventType.values()[eventCode];
        } catch (Exception e) { }
        return  null;
    }


    public void refreshWidgets() {
        // All widget calls use the application context. Ids are looked up per provider class, so
        // only widgets of that class are updated in each loop.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext()); // Get AppWidgetManager instance
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), WidgetBillsOverview.class)); // Get all ids
        for (int widgetId : allWidgetIds) {
            WidgetBillsOverview.updateWidget(this.getApplicationContext(), appWidgetManager, widgetId);
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(this.getApplicationContext()); // Get AppWidgetManager instance
        int[] allWidIds = manager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), WidgetBill.class)); // Get all ids
        // Each WidgetBill update catches its own errors, so one failing widget does not stop the
        // loop.
        for (int widId : allWidIds) {
            WidgetBill.updateWidget(this.getApplicationContext(), manager, widId);
        }
    }
}
