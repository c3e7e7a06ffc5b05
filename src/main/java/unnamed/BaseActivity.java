/*
 * Base screen that, on create, finds the toolbar and makes it the action bar, with an up arrow
 * unless the screen is top level. It then sets the title, wires an optional pager and its tabs,
 * and runs the screen's load task. Subclasses override hooks that return 0, null or nothing by
 * default: layout, title, pager adapter, drawer and refresh. Many getters are chains of aliases
 * ending in one default, so overriding any link changes what the links above it return. The
 * selected period is shared by setupTabs, onPeriodSelected and reloadData, which push it into a
 * period pager adapter and return it to its anchor page.
 */
package unnamed;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vj.cats.common.Period;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base of the app's screens: the injected component, the toolbar with the screen title, and the
 * tabs of a pager when the screen has a pager adapter.
 */
public abstract class BaseActivity extends BaseActivity2 {

    @Inject
    public ActivityComponent component;
    @Inject
    public AppState appState;

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public BasePagerAdapter pagerAdapter;
    /**
     * Null until setupTabs picks the default for a period pager, or until onPeriodSelected sets
     * it.
     */
    public Period selectedPeriod;
    public RatePromptTask ratePrompt;
    public final List<ActionValidator> validators = new ArrayList<>();

    /**
     * Every getter from here down to getState returns this same injected component.
     */
    public ActivityComponent getComponent() {
        return component;
    }

    public ActivityComponent getAppComponent() {
        return component;
    }

    public ActivityComponent getActivityComponent() {
        return component;
    }

    public ActivityComponent getServices() {
        return component;
    }

    public ActivityComponent getRepository() {
        return component;
    }

    public ActivityComponent getDataManager() {
        return component;
    }

    public ActivityComponent getState() {
        return component;
    }

    /**
     * The component is read as AppComponent2 for its instance id; the session id and default group
     * id below return this same value.
     */
    public long getProfileId() {
        return ((AppComponent2) component).getInstanceId();
    }

    public long getSessionId() {
        return getProfileId();
    }

    public long getDefaultGroupId() {
        return getProfileId();
    }

    public AppState getAppState() {
        return (AppState) component;
    }

    /**
     * The layout id passes through getLayoutResId, getLayoutRes and getLayoutResource, and ends in
     * 0 unless a subclass overrides one link of the chain.
     */
    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        return getLayoutResource();
    }

    public int getLayoutResource() {
        return 0;
    }

    /**
     * The title id passes through four getters and ends at getTitleId, which returns 0 by default.
     */
    public int getTitleResId() {
        return getTitleRes();
    }

    public int getTitleRes() {
        return getTitleResource();
    }

    public int getTitleResource() {
        return getNewTitleRes();
    }

    public int getNewTitleRes() {
        return getTitleId();
    }

    protected int getTitleId() {
        return 0;
    }

    /**
     * A title set at run time in place of the title resource; null when there is none.
     */
    public CharSequence getCustomTitle() {
        return null;
    }

    /**
     * A custom title takes precedence over the resource. With neither (null and 0), the current
     * title is left as it is.
     */
    public void updateTitle() {
        CharSequence title = getCustomTitle();
        if (title != null) {
            setTitle(title);
        } else if (getTitleResId() != 0) {
            setTitle(getTitleResId());
        }
    }

    public int getToolbarId() {
        return R.id.toolbar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Toolbar getTitleBar() {
        return toolbar;
    }

    /**
     * Screens that are not top level show the up arrow, which closes them.
     */
    public boolean isTopLevel() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen without a toolbar view skips the action bar setup but still gets its title,
        // tabs and load task.
        toolbar = (Toolbar) findViewById(getToolbarId());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The up arrow is handled in onOptionsItemSelected as a back press.
            if (!isTopLevel() && getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        // Title first, then tabs, then the load task, so runLoadTask already sees the pager and
        // its adapter.
        updateTitle();
        setupTabs();
        runLoadTask();
    }

    /**
     * Set again once the activity's own title has been handed to the toolbar, so a title that a
     * screen writes straight onto its toolbar is the one shown.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        updateTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public BasePagerAdapter createPagerAdapter() {
        return null;
    }

    /**
     * Puts the screen's pager adapter into the pager and ties the tabs to it.
     */
    public void setupTabs() {
        // Both views are optional. Without a pager there is no adapter and no tabs; without a tab
        // layout, the pager still works.
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (viewPager == null) {
            return;
        }
        pagerAdapter = createPagerAdapter();
        if (pagerAdapter == null) {
            return;
        }
        if (pagerAdapter instanceof PeriodPagerAdapter) {
            // On the first setup, the period is the entry of getAvailablePeriods at
            // getDefaultPosition, which is MONTH's ordinal by default. A period chosen earlier is
            // kept.
            if (selectedPeriod == null) {
                selectedPeriod = getAvailablePeriods()[getDefaultPosition()];
            }
            pagerAdapter.setPeriod(selectedPeriod);
        }
        viewPager.setAdapter(pagerAdapter);
        // Page changes are forwarded to the overridable onPageSelected hook, which does nothing
        // here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BaseActivity.this.onPageSelected(position);
            }
        });
        if (tabLayout != null) {
            // configureTabs runs after setupWithViewPager, so the tabs it adjusts already exist.
            tabLayout.setupWithViewPager(viewPager);
            configureTabs();
        }
        // Set last, after the tabs are tied, so both pager and tabs move to the adapter's anchor
        // page (0 unless overridden).
        if (pagerAdapter instanceof PeriodPagerAdapter) {
            viewPager.setCurrentItem(pagerAdapter.getAnchorIndex());
        }
    }

    public void configureTabs() {
        // Only period pagers get scrollable tabs; other pagers keep the layout's tab mode.
        if (pagerAdapter instanceof PeriodPagerAdapter) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    public void onPageSelected(int position) {
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ViewPager getPager() {
        return viewPager;
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * The pager's fragment at that position, or null when it has not been made yet.
     */
    public <T extends Fragment> T getPagerFragment(Class<T> cls, int position) {
        return findPagerFragment(cls, position, false);
    }

    /**
     * The cached page comes from the adapter's position map, which instantiateItem fills. With
     * create true, a missing page is made through the adapter, which also caches it. cls.cast
     * passes null through and throws ClassCastException for a page of another type.
     */
    public <T extends Fragment> T findPagerFragment(Class<T> cls, int position, boolean create) {
        if (pagerAdapter == null) {
            return null;
        }
        Fragment fragment = pagerAdapter.fragments.get(position);
        if (fragment == null && create) {
            fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, position);
        }
        return cls.cast(fragment);
    }

    public ViewPager getPeriodPager() {
        // Null when the pager is missing or is not driven by periods.
        return pagerAdapter instanceof PeriodPagerAdapter ? viewPager : null;
    }

    public Period[] getAvailablePeriods() {
        return Period.values();
    }

    public Period getPeriodType() {
        return getSelectedPeriod();
    }

    public Period getSelectedPeriod() {
        return selectedPeriod;
    }

    public int getDefaultPosition() {
        return Period.MONTH.ordinal();
    }

    /**
     * which is an index into getAvailablePeriods; the pages are then rebuilt for the new period.
     */
    public void onPeriodSelected(int which) {
        selectedPeriod = getAvailablePeriods()[which];
        reloadData();
    }

    public DrawerHelper getDrawerHelper() {
        return getNavDrawer();
    }

    /**
     * The toolbar drop-down of screens that have one; null for the others.
     */
    public DrawerHelper getNavDrawer() {
        return null;
    }

    public void setDelegate(BillListDelegate delegate) {
        delegate.attach();
    }

    /**
     * The currency the screen's amounts are shown in: the selected instance's own.
     */
    public long getSelectedCurrency() {
        // Read from the component's currency DAO as its default currency id.
        return ((AppComponent2) component).getCurrencyDao().getDefaultCurrencyId();
    }

    public int getSelectedScreenIndex() {
        return 0;
    }

    public void syncDrawerSelection() {
        DrawerHelper helper = getNavDrawer();
        // Only a drawer helper with a spinner has a selection to sync.
        if (helper != null && helper.spinner != null) {
            helper.setSelectedIndex(getSelectedScreenIndex());
        }
    }

    public void refreshDrawer() {
        DrawerHelper helper = getNavDrawer();
        if (helper != null) {
            // The adapter is reset before re-selecting, so the index is applied to the fresh list.
            helper.adapter.reset();
            syncDrawerSelection();
        }
    }

    public void startTask(AsyncLoader task) {
        task.execute();
    }

    /**
     * Runs the rate-this-app prompt of the screen.
     */
    public void startRatePrompt(RatePromptTask task) {
        // The task is kept in ratePrompt before it starts.
        ratePrompt = task;
        task.execute();
    }

    /**
     * Builds the pages again, for a changed period or changed data.
     */
    public void reloadData() {
        // The adapter's getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds
        // every page for the new period; the pager then returns to the anchor page.
        if (pagerAdapter instanceof PeriodPagerAdapter) {
            pagerAdapter.setPeriod(selectedPeriod);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(pagerAdapter.getAnchorIndex());
        }
        // The refresh chain ends in populateFields, which does nothing unless overridden.
        refreshContent();
    }

    /**
     * refreshViews, refresh, onReload and requestRefresh are aliases that end in empty hooks
     * unless a subclass fills them.
     */
    public void refreshViews() {
        refreshCurrent();
    }

    public void refreshCurrent() {
    }

    public void prepareContent() {
        onPrepareContent();
    }

    public void onPrepareContent() {
    }

    public void refreshContent() {
        populateFields();
    }

    public void populateFields() {
    }

    public void refresh() {
        refreshContent();
    }

    public void onReload() {
        refreshContent();
    }

    public void requestRefresh() {
        refreshContent();
    }

    public void runLoadTask() {
    }

    /**
     * The licence time check of drawer screens; other screens have none.
     */
    public long[] loadUsageWindow() {
        return null;
    }

    /**
     * Validators are only collected here; this class does not read the list.
     */
    public void addValidator(ActionValidator validator) {
        validators.add(validator);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findFab(int id, T current) {
        // A view already held is returned as given; only a null one is looked up by id.
        return current != null ? current : (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findClickableView(int id, T current) {
        return (T) findViewById(id);
    }

    public void closeScreen() {
        finish();
    }

    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    public void exitApp() {
        exitToHome();
    }

    /**
     * Both bindView and findView delegate to findViewOf.
     */
    public <T extends View> T bindView(int id, T current) {
        return findViewOf(id, current);
    }

    public <T extends View> T findView(int id, T current) {
        return findViewOf(id, current);
    }

    public void showMessage(String message) {
        AppUtils.showMessage(this, message, false);
    }

    public void setResultCode(int resultCode) {
        setResult(resultCode);
    }
}
