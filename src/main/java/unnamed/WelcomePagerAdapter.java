/*
 * Serves a caller-supplied list of welcome fragments to a pager. The position indexes the list and
 * the page count is its size.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class WelcomePagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is held by reference, so later changes to it change what the pager reports, and an
     * out-of-range position throws.
     */
    public final List<WelcomePageFragment> fragments;

    public WelcomePagerAdapter(FragmentManager fragmentManager, List<WelcomePageFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
