package unnamed;

import com.vj.bills.ui.categories.CatListFragment;

/**
 * The checked rows of the category list; categories have no contextual actions.
 */
public class CategorySelection extends SelectionHolder<CatListFragment> {

    public CategorySelection(CatListFragment fragment) {
        super(fragment, 0);
    }
}
