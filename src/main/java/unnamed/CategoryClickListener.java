/*
 * Click handler that opens the stored category by id in the host's activity, which it casts to
 * CatListActivity, so the host must belong to that screen.
 */
package unnamed;

import android.view.View;

import com.vj.bills.ui.categories.CatListActivity;

public class CategoryClickListener implements View.OnClickListener {
    public final Category item;
    public final CategoryHost host;

    public CategoryClickListener(CategoryHost host, Category item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((CatListActivity)
                CategoryHost.getActivity(this.host))
                .openCategory(this.item.id);
    }
}
