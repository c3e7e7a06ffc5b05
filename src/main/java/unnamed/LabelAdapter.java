/*
 * Adapter for the label list: ListAdapterBase builds each row, and bindView writes the label's
 * name into text1 in the label's colour.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.vj.bills.ui.labels.LabelListFragment;

import java.util.List;

/**
 * Label rows: the name in the label's colour.
 */
public class LabelAdapter extends ListAdapterBase<Label> {

    public LabelAdapter(LabelListFragment fragment, int layout, List<Label> labels) {
        super(fragment, layout, android.R.id.text1, labels);
    }

    @Override
    public void bindView(int position, View view, Object item) {
        Label label = (Label) item;
        TextView name = (TextView) view.findViewById(android.R.id.text1);
        name.setText(label.name);
        // The stored int is used directly as an ARGB text colour.
        name.setTextColor(label.color);
    }
}
