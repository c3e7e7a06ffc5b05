package unnamed;

import com.vj.bills.ui.frag.FilterDrawerFragment;
import com.vj.cats.ui.helper.IncomeExpenseSwitchFrag;

/**
 * The payable/receivable switch of the filter drawer: the chosen type goes to the drawer.
 */
public class IncomeExpenseListener implements IncomeExpenseSwitchFrag.SwitchListener {

    public final FilterDrawerFragment host;

    public IncomeExpenseListener(FilterDrawerFragment host) {
        this.host = host;
    }
}
