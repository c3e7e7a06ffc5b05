/*
 * Lists bills for one of four drawer screens (Upcoming, Overdue, Unpaid, Paid), narrowed by an
 * ItemFilter and an optional item type from the filter drawer. Every change of screen, filter or
 * data goes through populateFields, which builds loader arguments in buildArguments, restarts the
 * bill cursor loader and refreshes the totals fragment with matching values. In two-pane layouts,
 * selecting a row swaps a fresh BillDetailFragment into the detail container and replaces the
 * options menu with the detail menu. In single-pane layouts it starts a separate detail activity
 * instead. onCreate dereferences listFragment, so setListFragment must already have run by then.
 */
package com.vj.bills.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.ui.frag.BillListFragment;
import com.vj.bills.ui.frag.BillListTotalFrag;
import com.vj.bills.ui.frag.FilterDrawerFragment;
import com.vj.bills.ui.helper.BillScreen;

import unnamed.ActivityClasses;
import unnamed.AnalyticsTracker;
import unnamed.AppComponent2;
import unnamed.AppUtils;
import unnamed.BillCursorLoader;
import unnamed.BillDetailFragment;
import unnamed.BillListDelegate;
import unnamed.BillListHost;
import unnamed.BillListLoaderCallbacks;
import unnamed.Callback;
import unnamed.Colors;
import unnamed.ContextCompat;
import unnamed.DataManager;
import unnamed.DateUtils;
import unnamed.DrawerActivity;
import unnamed.DrawerHelper;
import unnamed.DrawerItem;
import unnamed.DrawerItemsProvider;
import androidx.fragment.app.FragmentTransaction;
import unnamed.Ids;
import unnamed.ItemFilter;
import unnamed.Layouts;
import androidx.loader.app.LoaderManager;
import unnamed.MenuIds;
import unnamed.SelectableListFragment;
import unnamed.SelectionCallbacks;
import unnamed.Strings;

public class BillListActivity extends DrawerActivity implements
        SelectionCallbacks<BillListFragment>, FilterDrawerFragment.FilterListener {

    /**
     * Current drawer screen; it is read from the intent extra and saved state under the key
     * "billScren", and both places must keep that exact spelling.
     */
    public BillScreen screen = BillScreen.Upcoming;

    // type filter
    public AbstractItem.Type typeFilter = null;

    /**
     * Set only through setListFragment; it stays null until the list fragment registers itself.
     */
    public BillListFragment listFragment = null;

    /**
     * The fragment now in the detail container, or null when the pane is empty; menu actions and
     * saveCallback read its itemId.
     */
    public BillDetailFragment detailFragment;

    /**
     * Created lazily with the list adapter; refreshContent nulls it so the next populateFields
     * builds a new one.
     */
    public BillListLoaderCallbacks loaderCallbacks;

    public DrawerHelper drawerHelper;

    public ItemFilter filter;

    /**
     * Kept from onCreateOptionsMenu so onItemSelected can rebuild the menu directly when a row is
     * picked.
     */
    public Menu optionsMenu;

    /**
     * Runs after the detail fragment confirms a delete: reloads the list and totals, then drops
     * the now-stale detail fragment.
     */
    public Callback deleteCallback = new Callback() {

        @Override
        public void onComplete() {
            populateFields();
            removeDetailFragment();

            AppUtils.trackEvent(BillListActivity.this,
                    "BillList.delete ", true);
        }
    };

    /**
     * After a save, reloads and then reselects the same id so the detail pane and menu are rebuilt
     * from stored data; with no detail fragment it uses -1, the same id onFabClick passes.
     */
    public Callback saveCallback = new Callback() {

        @Override
        public void onComplete() {
            populateFields();
            if (detailFragment != null)
                onItemSelected(null, detailFragment.itemId);
            else
                onItemSelected(null, -1);
        }
    };

    /**
     * Decided once in onCreate from the presence of the detail container.
     */
    public boolean twoPane;

    @Override
    public void onPreLoad() {
        clearDetailPane();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        // Request code 11 re-creates the detail fragment for the bill it already showed, so it
        // reloads that bill's data.
        if (requestCode == 11)
            this.showDetail(detailFragment.itemId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (findViewById(Ids.bill_detail_container) != null) {
            // The detail container view is present only in the two-pane
            // layouts; if it is present, the activity is in two-pane mode.
            twoPane = true;
        }

        // Runs before the saved-state branch, so a restored screen overrides the one from the
        // intent.
        applyIntent(getIntent());

        if (savedInstanceState != null) {
            screen = (BillScreen) savedInstanceState.getSerializable("billScren");
            // After recreation the fragment manager has already restored the detail fragment, so
            // the field is re-linked to it rather than creating a new one.
            if (isTwoPane())
                detailFragment = (BillDetailFragment) getSupportFragmentManager()
                        .findFragmentById(Ids.bill_detail_container);
            filter = (ItemFilter) savedInstanceState.getSerializable("billFilter");
        } else {
            filter = new ItemFilter();
            screen = screen == null ? BillScreen.Upcoming : screen;

        }

        // The drawer never offers Recurr, so only an intent extra or saved state can bring it
        // here, and that is rejected.
        if (screen == BillScreen.Recurr)
            throw new RuntimeException("Invalid screen supplied, no recurring.");

        // Needs listFragment to be set already.
        attachFab(listFragment.getListView());

        LoaderManager loaderManager = getSupportLoaderManager();
        int loaderId = BillCursorLoader.loaderId;
        Bundle arguments = buildArguments();
        if (loaderCallbacks == null)
            loaderCallbacks = new BillListLoaderCallbacks(this, listFragment.adapter);

        // initLoader keeps an existing loader across recreation; populateFields just below then
        // restarts it with the same arguments and also refreshes the totals.
        loaderManager.initLoader(loaderId, arguments, loaderCallbacks);
        setDelegate(new BillListDelegate(this));

        populateFields();

    }

    public final void applyIntent(Intent intent) {
        if (intent != null) {
            if (intent.getSerializableExtra("billScren") != null)
                screen = (BillScreen) intent.getSerializableExtra("billScren");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent may switch screens, so the detail pane is emptied, the list selection is
        // cleared and the menu is rebuilt for the new screen.
        applyIntent(intent);

        if (isTwoPane()) {
            removeDetailFragment();
        }

        clearDetailPane();

        populateFields();

        invalidateOptionsMenu();
    }

    public final void removeDetailFragment() {

        try {
            // Looks the fragment up by container instead of trusting the field, so whatever
            // occupies the pane is removed; errors are logged, not rethrown.
            detailFragment = (BillDetailFragment) getSupportFragmentManager().findFragmentById(
                    Ids.bill_detail_container);
            if (detailFragment != null)
                removeFragment(detailFragment);

            detailFragment = null;
        } catch (Exception e) {
            ((AnalyticsTracker) analytics).logError("BillListFrag.removeFragDetails(), Error: " + e.getMessage(), e);
        }

    }

    /**
     * Unlike removeDetailFragment, this acts only on the field's fragment and commits its own
     * transaction; the list selection is cleared even when no detail was shown.
     */
    public final void clearDetailPane() {
        if (detailFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(detailFragment);
            ft.commit();

            detailFragment = null;
        }

        if (listFragment != null)
            listFragment.clearSelection();
    }

    @Override
    public void onDataChanged(DataChangeObserver.EventType event, DataChangeObserver.Operation operation,
            Object oldobj, Object newObj) {
        // Only bill and transaction changes reload the list; other event types are ignored.
        if (event == DataChangeObserver.EventType.BILL || event == DataChangeObserver.EventType.TRANSACTION) {
            reloadData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        getServices().onUserAction();

        // Detail actions work only while a detail fragment exists; otherwise every item falls
        // through to the superclass.
        if (detailFragment != null) {
            if (itemId == Ids.menuBillSave) {
                detailFragment.saveThen(saveCallback);
                return true;
            } else if (itemId == Ids.menuBillDelete) {
                detailFragment.confirmDelete(deleteCallback);
                return true;
            } else if (itemId == Ids.menuBillChangeCurrency) {
                AppUtils.showCurrencyPicker(detailFragment.getHostActivity(), detailFragment.monthlyBill.currencyId,
                        detailFragment);
                return true;
            } else if (itemId == Ids.menuBillPaymentsTab) {
                // Passes only "billId" and no transaction id, so BillPaymentActivity opens to add
                // a new payment; this branch then falls through to the superclass.
                Intent intent = new Intent(this, BillPaymentActivity.class);
                intent.putExtra("billId", detailFragment.itemId);
                startActivity(intent);

            } else if (itemId == Ids.menuBillDate) {
                // toggle bill date editing
                detailFragment.editBillDate = !detailFragment.editBillDate;
                detailFragment.updateDueDateVisibility();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(SelectableListFragment fragment, long id) {
        loadUsageWindow();
        if (isTwoPane()) {

            // Clears the old fragment's bill before showDetail replaces it.
            if (detailFragment != null)
                detailFragment.monthlyBill = null;

            showDetail(id);

            // Clears and re-inflates in place so delete and payments visibility follows the new id
            // without waiting for a menu invalidation.
            if (optionsMenu != null) {
                optionsMenu.clear();
                inflateDetailMenu(id);
            }
        } else {
            // Single-pane mode hands the id to a separate detail activity as "item_id".
            Intent intent = new Intent(this, ((ActivityClasses) activityClasses).getBillDetailActivity());
            intent.putExtra("item_id", id);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();

        optionsMenu = menu;
        // Fallbacks used if reading the list view throws: multiple-choice mode and no checked row,
        // which selects the list menu below.
        int mode = AbsListView.CHOICE_MODE_MULTIPLE;
        int selectedPosition = -1;
        try {
            mode = listFragment.getListView().getChoiceMode();
            selectedPosition = listFragment.getListView().getCheckedItemPosition();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignore) {

            }
        }

        // Detail menu only in two-pane mode with single-choice mode and a checked row; for
        // example, two-pane with row 3 checked uses the detail menu for detailFragment.itemId, and
        // any other case gets the list menu.
        if (!isTwoPane() || mode != AbsListView.CHOICE_MODE_SINGLE || selectedPosition < 0) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(MenuIds.bill_list, menu);

            // In two-pane mode with no selected row, a leftover detail fragment is dropped so the
            // pane never shows a bill the list does not mark.
            if (isTwoPane() && listFragment != null
                    && listFragment.getListView().getSelectedItemPosition() == -1) {
                if (detailFragment != null) {
                    removeFragment(detailFragment);
                    detailFragment = null;
                }
            }

        } else {// on two pane mode
            // Assumes the checked row has already put a detail fragment in place.
            inflateDetailMenu(detailFragment.itemId);

        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Appends to optionsMenu without clearing it, so callers clear first. Ids below 1, such as the
     * -1 from onFabClick, hide delete and payments; an id of 5 shows both.
     */
    public final void inflateDetailMenu(long id) {
        getMenuInflater().inflate(MenuIds.bill_detail, optionsMenu);

        MenuItem paymentTabMenu = optionsMenu.findItem(Ids.menuBillPaymentsTab);
        MenuItem deleteMenu = optionsMenu.findItem(Ids.menuBillDelete);

        if (id < 1) {
            deleteMenu.setVisible(false);
            paymentTabMenu.setVisible(false);
        } else {
            deleteMenu.setVisible(true);
            paymentTabMenu.setVisible(true);
        }
    }

    /**
     * Always installs a new fragment built from the "item_id" argument; an existing one is removed
     * first, so no state carries over between bills.
     */
    public final void showDetail(long id) {
        Bundle arguments = new Bundle();
        arguments.putLong("item_id", id);

        detailFragment = (BillDetailFragment) getSupportFragmentManager().findFragmentById(
                Ids.bill_detail_container);
        if (detailFragment == null) {
            detailFragment = createDetailFragment();

            detailFragment.setArguments(arguments);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.add(Ids.bill_detail_container, detailFragment);
            ft.commit();
        } else {
            removeFragment(detailFragment);
            detailFragment = createDetailFragment();

            detailFragment.setArguments(arguments);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(Ids.bill_detail_container, detailFragment);
            ft.commit();
        }

        // For an id below 1 (no stored bill), the list highlight is cleared so no row looks
        // selected.
        if (id < 1 && listFragment != null) {
            listFragment.getListView().setSelection(-1);
            listFragment.getListView().setItemChecked(-1, true);
        }
    }

    /**
     * Factory kept overridable so another detail fragment type can be supplied.
     */
    public BillDetailFragment createDetailFragment() {
        return new BillDetailFragment();
    }

    @Override
    public void syncDrawerSelection() {
        // Finds the current screen among the drawer items by identity; if it is missing, index 0
        // is selected.
        DrawerItem[] drawerItems = drawerHelper.provider.getItems();
        int selectedPosition = -1;
        for (int i = 0; i < drawerItems.length; i++) {
            if (screen == drawerItems[i]) {
                selectedPosition = i;
                break;
            }
        }

        drawerHelper.setSelectedIndex(selectedPosition < 0 ? 0 : selectedPosition);
    }

    @Override
    public int getDrawerMenuId() {
        // The default branch covers any screen without its own drawer menu, Recurr included.
        switch (screen) {
            case Upcoming:
                return Ids.drawer_menu_bills_upcoming;

            case Overdue:
                return Ids.drawer_menu_overdue;

            case Unpaid:
                return Ids.drawer_menu_unpaid;

            case Paid:
                return Ids.drawer_menu_paid;

            default:
                return Ids.drawer_menu_bills_upcoming;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keys must match the ones onCreate reads back.
        savedInstanceState.putSerializable("billScren", screen);
        savedInstanceState.putSerializable("billFilter", filter);

    }

    @Override
    public void refreshContent() {
        super.refreshContent();
        // Resets the filter but leaves typeFilter as it is; the new todayKey lets date-relative
        // rows recompute, and clearing the cursor empties the list until the restarted loader
        // delivers.
        this.filter = new ItemFilter();

        this.loaderCallbacks = null;
        ((BillListHost) listFragment.adapter).todayKey = DateUtils.today();
        listFragment.adapter.changeCursor(null);
        populateFields();
        refreshDrawer();
    }

    @Override
    public int getLayoutResId() {
        return Layouts.bill_list_main;
    }

    @Override
    public int getTitleResId() {
        return Strings.title_bills_list;
    }

    @Override
    public int getToolbarId() {
        return Ids.toolbar;
    }

    @Override
    public int getSelectedScreenIndex() {
        // Drawer clicks map a position back through BillScreen.values(), so drawer positions and
        // enum ordinals are treated as the same index.
        return screen.ordinal();
    }

    @Override
    public DrawerHelper getNavDrawer() {
        if (drawerHelper == null) {
            drawerHelper = new DrawerScreenAdapter(this, new DrawerItemsProvider() {

                @Override
                public void onItemClicked(int position) {
                    // Indexes BillScreen.values(), not getItems(), so the two agree only while the
                    // enum's first four constants follow the drawer's order.
                    screen = BillScreen.values()[position];
                    clearDetailPane();

                    populateFields();
                    invalidateOptionsMenu();
                }

                @Override
                public DrawerItem[] getItems() {
                    // Recurr is left out, in line with the check in onCreate.
                    return new BillScreen[] {
                            BillScreen.Upcoming, BillScreen.Overdue, BillScreen.Unpaid, BillScreen.Paid };
                }
            });
        }

        return drawerHelper;
    }

    /**
     * Drawer helper titled with the list title; each row shows a screen's icon, label and a bill
     * count on that screen's colour.
     */
    public class DrawerScreenAdapter extends DrawerHelper {

        public DrawerScreenAdapter(DrawerActivity activity, DrawerItemsProvider provider) {
            super(activity, BillListActivity.this.getString(BillListActivity.this.getTitleResId()), provider);
        }

        @Override
        public void styleRow(View row, DrawerItem item) {
            ImageView imgView = (ImageView) row.findViewById(Ids.drawerRowImg);
            TextView labelView = (TextView) row.findViewById(Ids.drawerRowTextName);
            TextView counterView = (TextView) row.findViewById(Ids.drawerRowTextColor);

            BillScreen billItem = (BillScreen) item;

            imgView.setImageDrawable(getResources().getDrawable(billItem.getIcon()));
            imgView.setColorFilter(ContextCompat.getColor(this.activity, Colors.d_Black));
            labelView.setText(getString(billItem.getTitleResId()));

            // The count comes from the screen itself, using the services as a DataManager.
            counterView.setText(String.valueOf(billItem.getCount((DataManager) getServices())));
            counterView.setBackgroundColor(getResources().getColor(billItem.bgColor()));
        }

        @Override
        public void bindTitleRow(View headerView, DrawerItem item) {
            TextView textView = (TextView) headerView.findViewById(Ids.titleTextView);
            TextView textViewSub = (TextView) headerView.findViewById(Ids.titleTextViewSub);
            textView.setText(((BillScreen) item).getTitleResId());

            // The currency subtitle appears only when more than one currency exists.
            if (((AppComponent2) getServices()).getCurrencyHelper().getCount() > 1) {
                textViewSub.setText(((AppComponent2) getServices()).getCurrencyHelper()
                        .getLabel(getSelectedCurrency()));
                textViewSub.setVisibility(View.VISIBLE);
            } else {
                textViewSub.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setListFragment(BillListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void populateFields() {
        LoaderManager loaderManager = getSupportLoaderManager();
        int loaderId = BillCursorLoader.loaderId;
        Bundle arguments = buildArguments();
        if (loaderCallbacks == null)
            loaderCallbacks = new BillListLoaderCallbacks(this, listFragment.adapter);

        // restartLoader drops earlier results so the new screen and filter arguments take effect.
        loaderManager.restartLoader(loaderId, arguments, loaderCallbacks);

        BillListTotalFrag totals = (BillListTotalFrag) getSupportFragmentManager().findFragmentById(
                Ids.fragment_bill_list_total);
        AbstractItem.Type type = getItemType();

        // Upcoming and Overdue total by due date and the other screens by bill date, matching the
        // dueDateBased flag from buildArguments.
        String dateField = screen == BillScreen.Overdue || screen == BillScreen.Upcoming ? "bDueDt"
                : "bBillDt";

        // Requires the totals fragment to be present in the layout.
        totals.refreshTotals(filter, type, screen.getPaid(), screen.fromDt(), screen.toDt(), dateField);
    }

    public final boolean isTwoPane() {

        return twoPane;
    }

    @Override
    public boolean hasCurrencies() {
        return true;
    }

    @Override
    public ItemFilter getFilter() {
        return filter;
    }

    @Override
    public void onFilterChanged(ItemFilter filter, AbstractItem.Type type) {
        this.filter = filter;
        this.typeFilter = type;

        populateFields();
    }

    @Override
    public void onResumeHook() {
        FilterDrawerFragment drawer = (FilterDrawerFragment) getSupportFragmentManager().findFragmentById(
                Ids.filter_drawer);
        // Pushes the current (possibly restored) filter and type into the filter drawer so its
        // controls match the list.
        drawer.applyFilter(filter, typeFilter, FilterDrawerFragment.TypeSelection.BOTH);
    }

    @Override
    public void onFabClick() {
        onItemSelected(null, -1);
    }

    /**
     * Bundle read by the bill loader: an optional type, paid flag, from/to range and filter taken
     * from the current screen and filter state.
     */
    public final Bundle buildArguments() {
        AbstractItem.Type type = getItemType();

        Bundle arguments = new Bundle();
        if (type != null)
            arguments.putSerializable("type", type);

        arguments.putBoolean("paid", screen.getPaid());
        arguments.putInt("from", screen.fromDt());
        arguments.putInt("to", screen.toDt());

        arguments.putSerializable("filter", filter);

        // dueDateBased is added only for due-date screens; for Paid and Unpaid the key is absent.
        if (screen == BillScreen.Upcoming || screen == BillScreen.Overdue)
            arguments.putBoolean("dueDateBased", true);

        return arguments;
    }

    @Override
    public AbstractItem.Type getItemType() {
        return typeFilter;
    }
}
