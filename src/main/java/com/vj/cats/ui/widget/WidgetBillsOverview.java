/*
 * Fills a summary widget with three counts: overdue bills, bills due today and bills due from
 * tomorrow on. It adds the profile name when more than one profile exists and binds four buttons
 * to list, calendar, report and detail screens. updateWidget gets the repository from RoboGuice
 * and skips the update when there is no profile. Otherwise it resets BillScreen, builds the views,
 * binds the clicks and pushes the result. Any exception leaves the widget as it was.
 */
package com.vj.cats.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.google.inject.Injector;
import com.vj.bills.ui.BillDetailActivity;
import com.vj.bills.ui.BillReportList;
import com.vj.bills.ui.CalendarBill;
import com.vj.bills.ui.helper.BillScreen;

import roboguice.RoboGuice;

import unnamed.ActivityClassSource;
import unnamed.BaseWidget;
import unnamed.BillsRepository;
import unnamed.DateTimes;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds;

public class WidgetBillsOverview extends BaseWidget {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        BillsRepository repository;
        // The injector lookup has its own try, so a failure there returns before the repository is
        // used.
        try {
            Injector injector = RoboGuice.getInjector(context);
            repository = injector.getInstance(BillsRepository.class);
        } catch (Exception e) {
            return;
        }
        try {
            // With no profile nothing is pushed, so the widget keeps its previous content.
            if (repository.profiles().getCount() < 1) {
                return; }
            // Runs before buildViews reads the count from BillScreen.Overdue.
            BillScreen.reset();
            RemoteViews remoteViews = buildViews(context, repository);
            bindButtons(context, remoteViews);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } catch (Exception e) {
        }
    }

    public static void bindButtons(Context context, RemoteViews remoteViews) {
        Injector injector = RoboGuice.getInjector(context);
        ActivityClassSource source = injector.getInstance(ActivityClassSource.class);

        // Each target is passed with a different number from 1 to 4. The list target comes from
        // ActivityClassSource, while the other three are fixed classes.
        setClickIntent(context, source.getBillListActivity(), 1, remoteViews,  ViewIds.widget_text_overview);
        setClickIntent(context, CalendarBill.class,       2, remoteViews, ViewIds.widget_button_calendar);
        setClickIntent(context, BillReportList.class,  3, remoteViews, ViewIds.widget_button_bills);
        setClickIntent(context, BillDetailActivity.class,       4,  remoteViews, ViewIds.widget_button_add);
    }


    public static RemoteViews buildViews(Context context, BillsRepository repository) {
        // Both keys derive from today, and nextDateKey is tomorrow. The today count uses today's
        // key as both bounds, and the upcoming count starts at tomorrow's key with -1 as the other
        // bound.
        int currentDateKey = DateTimes.toDateKey(DateTimes.today());
        int nextDateKey = DateTimes.toDateKey(DateTimes.today().plusDays(1));

        // The overdue count comes from BillScreen rather than from a direct repository count like
        // the other two.
        int overdueItemCount = BillScreen.Overdue.getCount(repository);
        String overdueText = context.getString(StringIds.widget_bill_overview_count, overdueItemCount);
        int todayCount = repository.bills().count(null, null, false, currentDateKey, currentDateKey);
        String todayText = context.getString(StringIds.widget_bill_overview_count, todayCount);
        int upcomingCount = repository.bills().count(null, null, false, nextDateKey, -1);
        String upcomingText = context.getString(StringIds.widget_bill_overview_count, upcomingCount);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.widget_bills_overview);

        // The profile label is shown only with more than one profile, and hidden when there is
        // one.
        if (repository.profiles().getCount() > 1) {
            remoteViews.setViewVisibility(ViewIds.widget_overview_text_profile, View.VISIBLE);
            long profileId = repository.getProfileId();
            String profile = repository.profiles().getName(profileId);
            remoteViews.setTextViewText(ViewIds.widget_overview_text_profile, profile);
        } else {
            remoteViews.setViewVisibility(ViewIds.widget_overview_text_profile, View.GONE);
        }

        // Every label is set again on each build, because the RemoteViews is created fresh each
        // time.
        remoteViews.setTextViewText(ViewIds.widget_overview_text_title, context.getString(StringIds.widget_bill_overview_title));
        remoteViews.setTextViewText(ViewIds.widget_overview_text_overdue, context.getString(StringIds.widget_bill_overview_overdue));
        remoteViews.setTextViewText(ViewIds.widget_overview_text_today, context.getString(StringIds.widget_bill_overview_today));
        remoteViews.setTextViewText(ViewIds.widget_overview_text_upcoming, context.getString(StringIds.widget_bill_overview_upcoming));
        remoteViews.setTextViewText(ViewIds.widget_overview_text_overdue_count, overdueText);
        remoteViews.setTextViewText(ViewIds.widget_overview_text_today_count, todayText);
        remoteViews.setTextViewText(ViewIds.widget_overview_text_upcoming_count, upcomingText);
        return remoteViews;
    }

}
