/*
 * Adapter for a tab pager. The pager calls getItem, which returns a cached fragment by position or
 * builds one through createFragment and then createPage. The page count and titles come through
 * similar chains that end in 0 and null. instantiateItem stores each page shown and destroyItem
 * drops it, so the map holds only live pages. getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged rebuilds every page.
 */
package unnamed;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of a screen's tabs. Subclasses give the pages (createFragment), their number
 * (getTabCount) and titles (getTabTitle); the fragments made are kept by position.
 */
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    public BaseActivity activity;
    /**
     * Keyed by page position. Only instantiateItem adds entries, and destroyItem removes them.
     */
    public final SparseArray<Fragment> fragments = new SparseArray<>();
    public PeriodSpec period;

    public BasePagerAdapter(BaseActivity activity) {
        // Pages are managed by the hosting activity's fragment manager.
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public Fragment getFragment(int position) {
        Fragment made = fragments.get(position);
        // A page that is still live is reused; otherwise a new one is built, and it is only cached
        // once instantiateItem stores it.
        return made != null ? made : createFragment(position);
    }

    public Fragment findPage(int position) {
        return getFragment(position);
    }

    public Fragment createFragment(int position) {
        return createPage(position);
    }

    public Fragment createPage(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return getTabCount();
    }

    public int getTabCount() {
        return getPageCount();
    }

    public int getPageCount() {
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabTitle(position);
    }

    public CharSequence getTabTitle(int position) {
        return getTitle(position);
    }

    public CharSequence getTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The stored fragment is the one super returns, which can be a restored instance rather
        // than a newly built one.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before super removes the fragment, so a lookup never returns a
        // destroyed page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return getItemPosition();
    }

    /**
     * Pages are made again whenever the data set changes.
     */
    public int getItemPosition() {
        // Returning POSITION_NONE for every object tells the pager that no page keeps its place,
        // so all pages are rebuilt on each data change.
        return POSITION_NONE;
    }

    public void setPeriod(PeriodSpec period) {
        this.period = period;
    }

    public int getAnchorIndex() {
        return 0;
    }
}
