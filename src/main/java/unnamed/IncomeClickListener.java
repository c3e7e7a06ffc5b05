/*
 * Click handler for the income button of an income/expense switch. It sets the fragment's type
 * through resolveSelection, passes that type to the filter drawer when a listener is set, and logs
 * a button-select analytics event.
 */
package unnamed;

import android.view.View;

import com.vj.app.contract.Analytics;
import com.vj.bills.db.data.AbstractItem;
import com.vj.cats.ui.helper.IncomeExpenseSwitchFrag;

/**
 * The income button of the switch; the mirror of TypeSwitchClickListener.
 */
public class IncomeClickListener implements View.OnClickListener {

    public final IncomeExpenseSwitchFrag fragment;

    public IncomeClickListener(IncomeExpenseSwitchFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The income button and RECEIVE_DEPOSIT go first, the expense button and PAY_WITHDRAW
        // second; resolveSelection decides which type results.
        fragment.type = fragment.resolveSelection(fragment.incomeButton, fragment.expenseButton,
                AbstractItem.Type.RECEIVE_DEPOSIT, AbstractItem.Type.PAY_WITHDRAW);
        // The listener is cast to IncomeExpenseListener, so any other SwitchListener throws
        // ClassCastException here.
        if (fragment.listener != null) {
            ((IncomeExpenseListener) fragment.listener).host.itemType = fragment.type;
        }
        ((AnalyticsTracker) fragment.analytics).trackEvent(Analytics.Category.Button, Analytics.Action.Select,
                Analytics.Label.RECEIVE_DEPOSIT);
    }
}
