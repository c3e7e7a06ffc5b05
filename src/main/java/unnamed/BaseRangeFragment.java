/*
 * Base class for fragments that show a date range, with helpers for finding, adding and removing
 * fragments. Each helper tries one fragment manager and then the other. The range and position are
 * written into the argument Bundle by createArguments, and getRangeFrom and getRangeTo read them
 * back, so the arguments must be set before either getter is called.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

public abstract class BaseRangeFragment extends BaseFragment
{
    @Inject public ActivityComponent dataStore;

    /**
     * Looks in the activity's manager first and only then in the child manager. Class.cast returns
     * null when both lookups miss, and throws ClassCastException if the found fragment is not
     * fragClass.
     */
    public <T extends Fragment> T findFragmentById(int fragId, Class<T> fragClass)
    {
        T frag = fragClass.cast(getActivity().getSupportFragmentManager().findFragmentById(fragId));
        if (frag == null)
            frag = fragClass.cast(getChildFragmentManager().findFragmentById(fragId));
        return frag;
    }
    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Tries the child manager first. Any exception is logged to Crashlytics and the remove is
     * retried on the activity's manager; a second failure is logged and swallowed, and so is a
     * failure of the logging itself.
     */
    public void removeFragment(Fragment fragment)
    {
        try {
            androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        } catch (Exception ex) {
            try { Crashlytics.logException(ex); } catch (Throwable t) {}

            try {
                androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            } catch (Exception ex2) {
                try { Crashlytics.logException(ex2); } catch (Throwable t) {}
            }
        }
    }
    /**
     * Adds the fragment with a null tag and no container, using the same fallback from the child
     * manager to the activity manager as removeFragment.
     */
    public void addFragment(Fragment fragment)
    {
        try {
            androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(fragment, null);
            transaction.commit();
        } catch (Exception ex) {
            try { Crashlytics.logException(ex); } catch (Throwable t) { }

            try {
                androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(fragment, null);
                transaction.commit();
            } catch (Exception ex2) {
                try { Crashlytics.logException(ex2); } catch (Throwable t) {}
            }
        }
    }

    public int getRangeFrom() {
        // Returns -1 when the key is absent, for example when createArguments got a range with a
        // null start.
        return getArguments().getInt("rangeFrom", -1);
    }
    public int getRangeTo() {
        return getArguments().getInt("rangeTo", -1);
    }

    /**
     * Writes the same Bundle onto the fragment and returns it. The start and end are stored as
     * DateUtil date keys only when they are non-null, and position is always stored.
     */
    public static Bundle createArguments(BaseRangeFragment fragment, DateTimeRange range, int position) {
        Bundle args = new Bundle();
        if(range.start != null)
            args.putInt("rangeFrom", DateUtil.toDateKey(range.start));
        if(range.end != null)
            args.putInt("rangeTo", DateUtil.toDateKey(range.end));

        args.putInt("position", position);
        fragment.setArguments(args);
        return args;
    }
}
