/*
 * Pager adapter whose tabs come from the feature flags' tab id table, read once in the
 * constructor. Each row gives the title string resource, followed by the two values passed to
 * TabFragment.newInstance.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class TabPagerAdapter extends BasePagerAdapter {
	public int[][] ids;

	public TabPagerAdapter(BaseActivity context) {
		super(context);
		ids = ((FeatureFlags) ((AppComponent2) context.getComponent()).featureFlags).getTabIds();
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Fragment getItem(int pos) {
		return TabFragment.newInstance(ids[pos][1], ids[pos][2]);
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return activity.getString(ids[pos][0]);
	}
}
