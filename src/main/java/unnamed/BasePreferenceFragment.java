package unnamed;

/**
 * A settings page: loads its preference XML, binds the entries once and refreshes their
 * summaries on every resume.
 */
public abstract class BasePreferenceFragment extends BaseFragment2 {

    protected abstract int getPreferencesResId();

    protected abstract void bindPreferences();

    protected abstract void refreshSummaries();

    @Override
    public int getLayoutId() {
        return getPreferencesResId();
    }

    @Override
    public void initViews() {
        bindPreferences();
    }

    @Override
    public void loadData() {
        refreshSummaries();
    }
}
