package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.vj.bills.ui.frag.BillListFragment;
import com.vj.bills.ui.helper.BillScreen;

import org.joda.time.LocalDateTime;

/**
 * The rows of the bill list screens. todayKey is the day the status windows and the due-in texts
 * are counted from.
 */
public class BillListHost extends BillCursorAdapter<BillListFragment> {

    public LocalDateTime todayKey;

    public BillListHost(BillListFragment fragment, CategoryStore fontManager) {
        super(fragment, R.layout.bill_list_row, null, new String[0], new int[0], 0);
        this.fontManager = fontManager;
        todayKey = DateUtils.today();
        BillScreen.reset();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        today = todayKey;
        return super.getView(position, convertView, parent);
    }
}
