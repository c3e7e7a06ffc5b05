/*
 * Click handler for the income/expense switch. It resolves which of the two buttons is selected
 * into an item type, stores that type on the fragment, passes it to the listener's host when a
 * listener is set, and records a selection event through analytics.
 */
package unnamed;

import android.view.View;

import com.vj.app.contract.Analytics;
import com.vj.bills.db.data.AbstractItem;
import com.vj.cats.ui.helper.IncomeExpenseSwitchFrag;

public class TypeSwitchClickListener implements View.OnClickListener {

    public final IncomeExpenseSwitchFrag fragment;

    public TypeSwitchClickListener(IncomeExpenseSwitchFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The expense button maps to PAY_WITHDRAW and the income button to RECEIVE_DEPOSIT.
        fragment.type = this.fragment.resolveSelection(fragment.expenseButton,
            fragment.incomeButton, AbstractItem.Type.PAY_WITHDRAW, AbstractItem.Type.RECEIVE_DEPOSIT);
        // The listener is optional; without one, only the fragment's own type field is updated.
        if (fragment.listener != null) {
            ((IncomeExpenseListener) fragment.listener).host.itemType = fragment.type;
        }
        ((AnalyticsTracker)fragment.analytics).trackEvent(Analytics.Category.Button, Analytics.Action.Select,
            Analytics.Label.PAY_WITHDRAW);
    }
}
