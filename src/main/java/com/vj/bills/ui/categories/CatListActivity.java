/*
 * Hosts the category list, either to manage categories or, when hasSkipFlag() is set, as a picker
 * that hands the chosen id back under "selectedCatId". Taps reach onListItemSelected, which either
 * toggles a top-level category's id in expandedCatIds or calls openCategory. openCategory shows
 * CategoryEditFragment beside the list when the layout has a detail container, and otherwise
 * starts the detail activity. The search bar feeds getSearchQuery and isSearchVisible, which
 * CatListFragment's loader reads each time a reload starts; typing, the search menu item and the
 * clear image all trigger reloads. expandedCatIds is created in onCreate and read and extended by
 * the fragment through getExpandedIds while it builds rows.
 */
package com.vj.bills.ui.categories;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import unnamed.AppComponent;
import unnamed.AppComponent2;
import unnamed.AppPrefs;
import unnamed.AppSettings;
import unnamed.Callback;
import unnamed.Category;
import unnamed.CategoryEditFragment;
import unnamed.DrawerActivity;
import androidx.fragment.app.FragmentTransaction;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.SelectableListFragment;
import unnamed.SelectionCallbacks;
import unnamed.StringRes;
import unnamed.UserSettings;

public final class CatListActivity extends DrawerActivity
        implements SelectionCallbacks<CatListFragment>, View.OnClickListener, TextWatcher {
    /**
     * Stays null until setListFragment is called; onCreate dereferences it right after
     * super.onCreate, so it has to be set by then.
     */
    public CatListFragment listFragment = null;
    /**
     * Only assigned in two-pane layouts; save and delete menu items are routed to it only while it
     * is non-null.
     */
    public CategoryEditFragment detailFragment;
    public LinearLayout searchLayout;
    public EditText searchText;
    public ImageView searchImage;
    public Menu optionsMenu;
    /**
     * True when the inflated layout contains the detail container; it decides between the side
     * fragment and the separate detail activity.
     */
    public boolean twoPane;
    /**
     * Ids of top-level categories whose children are listed; taps toggle them here, and the
     * fragment adds ids when a selection sits under a collapsed parent.
     */
    public ArrayList<Long> expandedCatIds;
    /**
     * Passed to deleteCategory; on completion it drops the editor pane and clears the list
     * selection. A failure there is only logged, and a failure of the logging itself is swallowed.
     */
    public Callback reloadCallback = new Callback() {
        @Override
        public void onComplete() {
            try {
                removeFragment(detailFragment);
                listFragment.clearSelection();
            } catch (Exception ex) {
                try {
                    Crashlytics.logException(ex);
                } catch (Throwable ignored) {}
            }
        }
    };

    public void openCategory(long catId) {
        // Picker mode returns only real ids (above 0) and closes; an id below 1, meaning a new
        // category, falls through to the editor instead.
        if (hasSkipFlag() && catId > 0) {
            Intent result = new Intent();
            result.putExtra("selectedCatId", catId);
            setResult(RESULT_OK, result);
            finish();
        } else {
            if (twoPane) {
                if (detailFragment != null) {
                    detailFragment.clearCategory();
                }
                loadUsageWindow();
                // The arguments bundle reaches only a newly created fragment; an existing one is
                // told to load the id directly.
                Bundle arguments = new Bundle();
                arguments.putLong("item_id", catId);
                detailFragment = (CategoryEditFragment) getSupportFragmentManager().findFragmentById(
                        IdRes.cat_detail_container);
                if (detailFragment == null) {
                    detailFragment = new CategoryEditFragment();
                    detailFragment.setArguments(arguments);
                    FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                    tx.add(IdRes.cat_detail_container, detailFragment);
                    tx.commit();
                } else {
                    detailFragment.loadCategory(catId, true);
                }
                // An id below 1 opens an empty editor for a new category, so the list selection is
                // moved to position -1 and no row stays highlighted.
                if (catId < 1) {
                    if (listFragment != null) {
                        listFragment.getListView().setSelection(-1);
                        listFragment.getListView().setItemChecked(-1, true);
                    }
                }
                // While the editor is shown, the options menu is replaced with the detail menu.
                if (optionsMenu != null) {
                    optionsMenu.clear();
                    getMenuInflater().inflate(MenuIds.cat_detail, optionsMenu);
                }
            } else {
                Intent detailIntent = new Intent(this, ((AppPrefs) activityClasses).getCatDetailActivity());
                detailIntent.putExtra("item_id", catId);
                // Request code 10; onActivityResult has an empty body, so the result is not read
                // and the list is brought up to date by onResume instead.
                startActivityForResult(detailIntent, 10);
            }
        }
    }

    public ArrayList<Long> getExpandedIds() {
        return expandedCatIds;
    }

    /**
     * Null when the bar is hidden or empty, or when reading it throws. The fragment's loader
     * captures this value when it is constructed, so it reflects the text at reload time.
     */
    public String getSearchQuery() {
        String filter = null;
        try {
            if (isSearchVisible()) {
                filter = searchText.getText().toString();
            }
        } catch (Exception e) {
        }
        return filter;
    }

    @Override
    public void onPreLoad() {
        // Nulling the field matters: onOptionsItemSelected then passes menu items to the base
        // class until a category is opened again.
        if (detailFragment != null) {
            removeFragment(detailFragment);
            detailFragment = null;
        }

        if (listFragment != null) {
            listFragment.getListView().setSelection(-1);
            listFragment.getListView().setItemChecked(-1, true);
        }
    }


    /**
     * True only when the bar is shown and holds at least one character; an open but empty bar
     * counts as not searching, so the list stays unfiltered and taps still expand parents.
     */
    public boolean isSearchVisible() {
        return searchLayout.getVisibility() == View.VISIBLE && searchText.getText().length() > 0;

    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.cat_list_main;
    }

    @Override
    public int getDrawerMenuId() {
        return IdRes.drawer_menu_categories;
    }

    @Override
    public int getFabId() {
        return IdRes.cat_list_fab_add;
    }

    @Override
    public void setListFragment(CatListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public int getTitleResId() {
        if (hasSkipFlag()) {
            return StringRes.cat_select_a_cat;
        } else {
            return StringRes.manage_categories;
        }
    }

    @Override
    public void updateTitle() {
        toolbar.setTitle(getTitleResId());
        // The subtitle names the selected instance only when more than one instance exists; with
        // one or none it is cleared.
        if (((AppComponent2) getAppComponent()).getInstanceDao().getCount() > 1) {
            String title = ((AppComponent2) getAppComponent()).getInstanceDao().getInstanceName(getSelectedInstanceId());
            toolbar.setSubtitle(title);
        } else {
            toolbar.setSubtitle(null);
        }
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
        // Expansion state is reset, so after a refresh every parent starts collapsed unless the
        // fragment re-expands one for a selection.
        expandedCatIds.clear();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bar is hidden before the text is cleared, so the afterTextChanged fired by
                // setText sees isSearchVisible false and starts no second reload. clearData then
                // forces the next load to re-query.
                searchLayout.setVisibility(View.GONE);
                searchText.setText("");
                listFragment.clearData();
                listFragment.reload(true);
            }
        }, 100L);
    }

    @Override
    public void onFabClick() {
        // An id of -1 takes the id < 1 branch of onListItemSelected and opens an empty editor,
        // even in picker mode, because openCategory returns only ids above 0.
        onListItemSelected(null, -1L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchLayout = bindView(IdRes.cat_list_search_layout, searchLayout);
        searchText = bindView(IdRes.cat_list_search_textview, searchText);
        searchImage = bindView(IdRes.cat_list_search_image, searchImage);
        searchImage.setClickable(true);
        searchImage.setOnClickListener(this);
        searchText.addTextChangedListener(this);
        searchLayout.setVisibility(View.GONE);

        // Two-pane mode depends only on whether the inflated layout has the detail container view.
        if (findViewById(IdRes.cat_detail_container) != null) {
            twoPane = true;
        }
        // After re-creation the fragment manager restores the editor fragment, so the field is
        // pointed back at it rather than a second one being added.
        if (twoPane && savedInstanceState != null) {
            detailFragment = (CategoryEditFragment) getSupportFragmentManager().findFragmentById(IdRes.cat_detail_container);
        }
        attachFab(listFragment.getListView());
        // Created after attachFab, so getExpandedIds returns null until onCreate has finished.
        expandedCatIds = new ArrayList<>();
    }

    @Override
    public void onListItemSelected(SelectableListFragment fragment, long id) {
        getAppComponent().reset();
        // Ids below 1, and any tap while searching, open the editor directly; the filtered list is
        // flat, so there is nothing to expand.
        if(id < 1) {
            openCategory(id);
        }else if(isSearchVisible()){
            openCategory(id);
        } else {
            // Only a top-level category with subcategories, and with subcategories enabled in
            // settings, is toggled instead of opened. For example, tapping a parent with 3
            // children adds its id on the first tap and removes it on the next.
            Category cat = ((AppComponent2) getAppComponent()).getRepository().getCategory(id);
            int subCount = ((AppComponent2) getAppComponent()).getRepository().countSubCategories(cat.id);
            if (cat.parentId > 0 || subCount <= 0) {
                openCategory(id);
            } else {
                if (!((UserSettings) prefs).areSubcategoriesEnabled()) {
                    openCategory(id);
                } else {
                    // top-level categories with children toggle their expanded state
                    if (expandedCatIds.contains(id)) {
                        expandedCatIds.remove(Long.valueOf(id));
                    } else {
                        expandedCatIds.add(Long.valueOf(id));
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        optionsMenu = menu;
        // If reading the list throws, multiple-choice mode and an invalid position are used, which
        // makes the plain list menu inflate.
        int mode = ListView.CHOICE_MODE_MULTIPLE;
        int position;
        try {
            mode = listFragment.getListView().getChoiceMode();
            position = listFragment.getListView().getCheckedItemPosition();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {}
            position = ListView.INVALID_POSITION;
        }

        // The detail menu appears only in two-pane, single-choice mode with a checked row.
        if (twoPane && mode == ListView.CHOICE_MODE_SINGLE && position >= 0) {
            getMenuInflater().inflate(MenuIds.cat_list_detail, menu);
        } else {
            getMenuInflater().inflate(MenuIds.cat_list, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        loadUsageWindow();
        if (id == IdRes.menuCatSearch) {
            // Hiding the bar makes isSearchVisible false, so the immediate reload builds the
            // unfiltered list. Showing it only focuses the field, and filtering begins with the
            // first typed character.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                listFragment.reload(true);
            } else {
                searchLayout.setVisibility(View.VISIBLE);
                searchText.requestFocus();
            }
        } else if (detailFragment != null) {
            if (id == IdRes.menuCatSave) {
                detailFragment.saveCategory();
            }
            if (id == IdRes.menuCatDelete) {
                detailFragment.deleteCategory(reloadCallback);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload(false) rebuilds only when the cache is empty or a search filter applies;
        // otherwise the loader returns FALSE and the current rows stay.
        reloadList();
    }

    @Override
    public void onClick(View v) {
        // setText("") empties the field first, so its afterTextChanged does nothing; reload(true)
        // then rebuilds the flat list.
        if (v == searchImage) {
            searchText.setText("");
            listFragment.reload(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits reload only while the bar holds text. reload(false) is enough because the filtered
        // path ignores the pending flag.
        if (isSearchVisible()) {
            reloadList();
        }
    }

    public void reloadList() {
        listFragment.reload(false);
    }

    public long getSelectedInstanceId() {
        return ((AppComponent2) getAppComponent()).getInstanceId();
    }

    public long getPreselectedCatId() {
        // Returns -1 when no id was passed; the fragment treats the matching row as selected when
        // it builds rows.
        return getIntent().getLongExtra("selectedCatId", -1L);
    }

    public final AppSettings getSettings() {
        return prefs;
    }
}
