/*
 * Dashboard screen built on the drawer activity: a pager of period pages, each a PeriodFragment
 * created with its date range and page position. Refreshing reloads the visible page and, only
 * when that page exists, its two neighbours. The floating button opens the bill detail screen, a
 * rate prompt starts on creation, and the period menu is shown only in the non-free build. Page
 * position 0 is the default.
 */
package com.vj.bills.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import unnamed.ActivityClasses;
import unnamed.AppComponent2;
import unnamed.DateTimeRange;
import unnamed.DrawerActivity;
import unnamed.FeatureFlags;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.PeriodArgs;
import unnamed.PeriodFragment;
import unnamed.PeriodPagerAdapter;
import unnamed.RatePromptTask;
import unnamed.StringRes;

public class DashboardActivity extends DrawerActivity {
  
  /**
   * Neighbours are reloaded only when the current page was reloaded. A pager at page 3 reloads
   * pages 3, 2 and 4; if page 3 has no fragment, none are touched.
   */
  @Override
  public void refreshCurrent() {
    PeriodPagerAdapter adapter = (PeriodPagerAdapter) getPager().getAdapter();
    int current = getPager().getCurrentItem();
    if (this.refreshPage(adapter, current)) {
      this.refreshPage(adapter, current - 1);
      this.refreshPage(adapter, current + 1);
    }
  }
  
  @Override
  public void onPreLoad() {
    super.onPreLoad();
  }
  
  @Override
  public void onFabClick() {
    Intent i = new Intent(this, ((ActivityClasses) this.activityClasses).getBillDetailActivity());
    // The long -1 is passed as the item id, and the result comes back under request code 10.
    i.putExtra("item_id", -1l);
    startActivityForResult(i, 10);
  }
  
  /**
   * Returns false when there is no adapter or no fragment at the given position, so callers can
   * tell whether a reload took place.
   */
  public final boolean refreshPage(PeriodPagerAdapter adapter, int position) {
    if (adapter == null)
      return false;
    PeriodFragment tab = (PeriodFragment) adapter.getFragment(position);
    if (tab != null) {
      tab.reload();
      return true;
    }
    return false;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == IdRes.menuDashboardPeriod) {
      showPeriodDialog();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public int getTitleResId() {
    return StringRes.dashboard_title;
  }
  
  @Override
  public int getLayoutResId() {
    return LayoutRes.dashboard_main;
  }
  
  @Override
  public int getDashboardMenuId() {
    return IdRes.drawer_menu_dashboard;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Attaches the floating button without a list view to bind it to.
    attachFab((ListView) null);
    startRatePrompt(new RatePromptTask(this));
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // In the free build the menu is left as it is. Otherwise it is cleared first, so the dashboard
    // menu replaces any items added earlier rather than adding to them.
    if (!((FeatureFlags) ((AppComponent2) getComponent()).features).isFree()) {
      menu.clear();
      getMenuInflater().inflate(MenuIds.dashboard_activity, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public int getDefaultPosition() {
    return 0;
  }
  
  @Override
  public PeriodPagerAdapter createPagerAdapter() {
    // Each page gets a fresh PeriodFragment whose arguments carry its date range and its position
    // in the pager.
    return new PeriodPagerAdapter(this) {
      @Override
      public Fragment createPageFragment(int position, DateTimeRange range) {
        PeriodFragment tab = new PeriodFragment();
        PeriodArgs.createArguments(tab, range, position);
        return tab;
      }
      
    };
  }
  
}
