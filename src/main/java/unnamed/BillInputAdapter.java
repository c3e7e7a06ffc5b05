/*
 * List adapter for a bill's payments on the two-line system row. The first line shows the amount
 * with two decimals and the currency code. The second shows the full date, followed by the notes
 * when they have text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a bill's payments: amount with currency, then date and notes.
 */
public class BillInputAdapter extends ArrayAdapter<BillInput> {

    public final String currencyCode;

    public BillInputAdapter(Context context, List<BillInput> items, String currencyCode) {
        // The base adapter fills text1 with each item's toString, and getView then overwrites it.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
        this.currencyCode = currencyCode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        BillInput item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(SqlClauses.formatWithCurrency(currencyCode,
                NumberFormatUtils.formatDouble(item.amount, "###,##0.00")));
        String date = DateUtils.formatFullDate(DateUtils.parseDateKey(item.dateKey));
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                StringUtils.hasText(item.notes) ? date + "  " + item.notes : date);
        return view;
    }
}
