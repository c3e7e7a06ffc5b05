/*
 * Maps the attachment filter choice to the drawer's filter: 0 clears it to null, 1 requires an
 * attachment and 2 excludes attachments. Any other index leaves the filter unchanged, but the
 * photo label is still updated.
 */
package unnamed;

import com.vj.bills.ui.frag.FilterDrawerFragment;

public class FilterDrawerListener implements FilterListener {
	public final FilterDrawerFragment drawer;

	public FilterDrawerListener(FilterDrawerFragment drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onFilterSelected(int i) {
		switch (i) {
			case 0:
				drawer.getFilter().hasAttachment = null;
				break;
			case 1:
				drawer.getFilter().hasAttachment = true;
				break;
			case 2:
				drawer.getFilter().hasAttachment = false;
		}
		FilterDrawerFragment.updatePhotoLabel(drawer, i);
	}
}
