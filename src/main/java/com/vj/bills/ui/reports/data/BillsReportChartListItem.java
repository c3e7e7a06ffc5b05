/*
 * Fixed list of bill report entries, each with an icon, a background color, a label and an info
 * string, plus a click action that opens the matching chart screen. Payable and receivable entries
 * differ only in the AbstractItem.Type they send. Category entries get their target activity from
 * Navigator. Month-wise entries open BillPeriodWiseChartActivity with a six-month bar period, and
 * daily trends open BillPeriodWiseLineActivity with a 30-day line period.
 */
package com.vj.bills.ui.reports.data;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.google.inject.Injector;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.ui.reports.BillPeriodWiseChartActivity;
import com.vj.bills.ui.reports.BillPeriodWiseLineActivity;
import com.vj.cats.common.ComparisonPeriod4Bar;
import com.vj.cats.common.ComparisonPeriod4Line;

import roboguice.RoboGuice;

import unnamed.BaseActivity;
import unnamed.Navigator;
import unnamed.R;
import unnamed.ReportListItem;

public enum BillsReportChartListItem implements ReportListItem {

    /**
     * Navigator comes from the activity's RoboGuice injector at click time, since enum constants
     * are not built by the injector. The type is sent under the key "type".
     */
    CategoryWisePayable(R.drawable.ic_vector_pie, R.color.expense_payable, R.string.bill_rpt_1categorywise_pay_label, R.string.bill_rpt_1categorywise_pay_info) {
        @Override
        public void onClicked(BaseActivity activity) {
            Injector injector = RoboGuice.getInjector(activity);
            Navigator navigator = injector.getInstance(Navigator.class);
            Intent intent = new Intent(activity, navigator.getCategoryReportActivity());
            intent.putExtra("type", AbstractItem.Type.PAY_WITHDRAW);
            activity.startActivity(intent);
        }
    }, MonthWisePayable(R.drawable.ic_vector_barchart, R.color.expense_payable, R.string.bill_rpt_4monthwise_pay_label, R.string.bill_rpt_4monthwise_pay_info) {
        @Override
        public void onClicked(BaseActivity activity) {
            // Month-wise charts send the type under the key "TYPE." plus a six-month bar
            // comparison period, so the chart activity has to read these exact keys.
            Intent intent = new Intent(activity, BillPeriodWiseChartActivity.class);
            intent.putExtra("TYPE.", AbstractItem.Type.PAY_WITHDRAW);
            intent.putExtra("comparisonPeriod", ComparisonPeriod4Bar.MONTY_WISE_6MONTHS);
            activity.startActivity(intent);
        }
    }, DailyTrendsFor30Days(R.drawable.ic_vector_trends_up, R.color.d_Black, R.string.bill_rpt_3trends_30days_label, R.string.bill_rpt_3trends_30days_info) {
        @Override
        public void onClicked(BaseActivity activity) {
            // Daily trends send only a 30-day line comparison period and no type.
            Intent intent = new Intent(activity, BillPeriodWiseLineActivity.class);
            intent.putExtra("comparisonPeriod", ComparisonPeriod4Line.DAY_WISE_30DAYS);
            activity.startActivity(intent);
        }
    },
    CategoryWiseReceivable(R.drawable.ic_vector_pie, R.color.income_receivable, R.string.bill_rpt_2categorywise_receive_label,
            R.string.bill_rpt_2categorywise_receive_info) {
        @Override
        public void onClicked(BaseActivity activity) {
            Injector injector = RoboGuice.getInjector(activity);
            Navigator navigator = injector.getInstance(Navigator.class);
            Intent intent = new Intent(activity, navigator.getCategoryReportActivity());
            intent.putExtra("type", AbstractItem.Type.RECEIVE_DEPOSIT);
            activity.startActivity(intent);
        }
    }, MonthWiseReceivable(R.drawable.ic_vector_barchart, R.color.income_receivable, R.string.bill_rpt_5monthwise_receive_label,
            R.string.bill_rpt_5monthwise_receive_info) {
        @Override
        public void onClicked(BaseActivity activity) {
            // Same as MonthWisePayable, but with the receivable type.
            Intent intent = new Intent(activity, BillPeriodWiseChartActivity.class);
            intent.putExtra("TYPE.", AbstractItem.Type.RECEIVE_DEPOSIT);
            intent.putExtra("comparisonPeriod", ComparisonPeriod4Bar.MONTY_WISE_6MONTHS);
            activity.startActivity(intent);
        }
    };

    private int iconResId;
    private int iconBackbroundColor;
    private int labelResId;
    private int infoResId;

    private BillsReportChartListItem(@DrawableRes int iconResId, @ColorRes int iconBackbroundColor, @StringRes int labelResId, @StringRes int infoResId) {
        this.iconResId = iconResId;
        this.iconBackbroundColor = iconBackbroundColor;
        this.labelResId = labelResId;
        this.infoResId = infoResId;
    }

    /**
     * Does nothing by default. Each constant here overrides it with its own navigation.
     */
    @Override
    public void onClicked(BaseActivity activity) {
    }

    /**
     * An icon shows only when both the drawable and color ids are non-zero. Every constant here
     * passes resource ids for both.
     */
    @Override
    public final boolean shouldDisplayIcon() {
        return iconResId != 0 && iconBackbroundColor != 0;
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }

    @Override
    public final int getIconBackgroundColor() {
        return iconBackbroundColor;
    }

    /**
     * Both strings are resolved from the given Context on each call, so they follow the current
     * locale.
     */
    @Override
    public final String getLabel(Context context) {
        return context.getString(labelResId);
    }

    @Override
    public final String getInfo(Context context) {
        return context.getString(infoResId);
    }
}
