/*
 * Shows categories as one flat list in which each top-level category can be followed by its
 * subcategories. Loads run through LoadCategoriesTask. Its call method builds rows off the main
 * thread, either by re-querying the database into allCategories when that cache is empty or by
 * rebuilding from the cache. onSuccess then copies the rows into visibleCategories, the list the
 * adapter was created with. A static loadState flag limits building to one load at a time across
 * instances. Taps expand and collapse parents by editing visibleCategories directly. Data-change
 * events either redraw, patch a row in place, or drop the cache and reload. Expansion and search
 * state come from the host CatListActivity.
 */
package com.vj.bills.ui.categories;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.DataChangeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import unnamed.ActivityComponent;
import unnamed.AppComponent;
import unnamed.AppComponent2;
import unnamed.AsyncLoader;
import unnamed.BillRepository;
import unnamed.Category;
import unnamed.CategoryHost;
import unnamed.CategorySelection;
import unnamed.CategoryStore;
import unnamed.DataChangeNotifier;
import unnamed.ContactDao;
import unnamed.LoadState;
import unnamed.SelectableListFragment;
import unnamed.SqlClauses;
import unnamed.StringRes;
import unnamed.StringUtils;

public final class CatListFragment extends SelectableListFragment<CatListFragment, CategorySelection, ArrayAdapter<Category>, CatListActivity> implements DataChangeObserver.Listener {
    /**
     * Static, so its running flag is shared by every fragment instance and task in the process;
     * call sets it and onSuccess clears it.
     */
    public static LoadState loadState = new LoadState();
    @Inject
    public ActivityComponent dataProvider;
    @Inject
    public CategoryStore itemFormatter;
    @Inject
    public DataChangeObserver dataObserver;
    /**
     * Rebuilt after each query from the categories whose parentId is 0 or less, keyed by id;
     * clearData nulls it.
     */
    public Map<Long, Category> topLevelById;
    /**
     * Cache from the last query, with each top-level category's children attached; null or empty
     * makes the next load re-query.
     */
    public List<Category> allCategories;
    /**
     * The adapter's own backing list. It is created once in createAdapter and afterwards only
     * changed in place, since replacing the reference would detach it from the adapter.
     */
    public List<Category> visibleCategories;
    /**
     * The last tapped or newly inserted category; builds report its row as selectedPosition, and
     * the flat build expands its parent.
     */
    public Category selectedCategory;
    /**
     * Tells buildFlatList whether to rebuild. reload sets it, a fresh query sets it TRUE, and
     * buildFlatList resets it to FALSE once it rebuilds.
     */
    public Boolean reloadPending = Boolean.FALSE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DataChangeNotifier) dataObserver).listeners.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((DataChangeNotifier) dataObserver).listeners.remove(this);
    }

    @Override
    public int getEmptyTextResId() {
        return StringRes.cat_list_empty;
    }

    @Override
    public CategorySelection createSelection() {
        return new CategorySelection(this);
    }

    @Override
    public ArrayAdapter<Category> createAdapter() {
        // The list is handed to CategoryHost here; onSuccess and onListItemClick later change its
        // contents in place.
        visibleCategories = new ArrayList<>();
        return new CategoryHost(this, getTypedActivity(), visibleCategories, itemFormatter);
    }

    public class LoadCategoriesTask extends AsyncLoader<Boolean> {
        public CatListFragment owner;
        /**
         * Index in rows of the selected category, or -1; it is restored with setSelection after
         * the rows are published.
         */
        public int selectedPosition;
        /**
         * True only when the last build applied the search filter; onSuccess then clears the list
         * selection.
         */
        public boolean filtering;
        /**
         * Read when the task is constructed, so text typed afterwards needs a new reload.
         */
        public String query;
        public int retryCount = 0;
        // Built off the main thread, then copied into the adapter's list in onSuccess.
        public List<Category> rows = new ArrayList<>();

        public LoadCategoriesTask(CatListFragment owner) {
            super(CatListFragment.this.getContext());
            this.owner = owner;
            this.query = getTypedActivity().getSearchQuery();
        }

        @Override
        public void onSuccess(Boolean result) throws Exception {
            try {
                // A FALSE result, from a busy loader or from nothing pending, leaves the visible
                // rows untouched.
                if (result) {
                    visibleCategories.clear();
                    visibleCategories.addAll(rows);
                    owner.adapter.notifyDataSetChanged();
                    if (selectedPosition >= 0) {
                        CatListFragment.this.setSelection(selectedPosition);
                    }
                }
                if (filtering) {
                    owner.clearSelection();
                }
            } catch (Exception ex) {
                try {
                    Crashlytics.logException(ex);
                } catch (Throwable ignored) {}
            }
            // The flag is released after publishing even when publishing threw, so a failed load
            // does not block later ones.
            synchronized (loadState) {
                if (loadState.running) {
                    loadState.running = Boolean.FALSE;
                }
            }
        }

        @Override
        public Boolean call() {
            // The shared running flag allows one build at a time. A busy flag is re-checked
            // immediately, up to 3 extra times, then FALSE is returned and nothing is notified.
            // The build itself runs outside the lock, which onSuccess takes on the main thread.
            boolean claimed = false;
            // The outer unlocked read returns FALSE straight away when the flag is already set;
            // the retries apply only when the flag becomes set between that read and the locked
            // check.
            if (!loadState.running) {
                synchronized (loadState) {
                    if (!loadState.running) {
                        loadState.running = Boolean.TRUE;
                        claimed = true;
                    } else if (retryCount < 3) {
                        ++retryCount;
                        return call();
                    }
                }
            }
            return claimed ? buildFilteredList() : Boolean.FALSE;
        }

        public final Boolean buildFlatList() {
            // Returns FALSE without touching rows unless a rebuild is pending, which is how
            // reload(false) keeps the current list.
            if (reloadPending) {
                selectedPosition = -1;
                int position = -1;
                reloadPending = Boolean.FALSE;
                rows.clear();
                for (Category category : allCategories) {
                    position++;
                    rows.add(category);
                    // isSelected also matches the preselected id from the intent, and a later
                    // match overwrites an earlier position.
                    if (isSelected(category)) {
                        selectedPosition = position;
                    }
                    boolean expand = getTypedActivity().getExpandedIds().contains(category.id);
                    // A parent expands automatically when the selected category names it as
                    // parentId, or else when one of its children is selected. Its id is added to
                    // the activity's list, so the expansion lasts beyond this build.
                    if (category.children != null && category.children.size() != 0) {
                        if (!expand && selectedCategory != null && selectedCategory.parentId == category.id) {
                            getTypedActivity().getExpandedIds().add(category.id);
                            expand = true;
                        } else {
                            boolean containsSelection = false;
                            for (Category child : category.children) {
                                if (isSelected(child)) {
                                    containsSelection = true;
                                    break;
                                }
                            }
                            if (containsSelection) {
                                getTypedActivity().getExpandedIds().add(category.id);
                                expand = true;
                            }
                        }
                    }
                    // Example: A with children a1 and a2, followed by B. With A expanded and a2
                    // selected, rows are A, a1, a2, B and selectedPosition is 2.
                    if (expand) {
                        for (Category child : category.children) {
                            position++;
                            rows.add(child);
                            if (isSelected(child)) {
                                selectedPosition = position;
                            }
                        }
                    }
                }
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }

        public final Boolean buildFilteredList() {
            filtering = false;
            // An empty cache triggers a query. Each row with parentId below 1 gets its children
            // from a second query ordered by catName.
            if (allCategories == null || allCategories.size() == 0) {
                BillRepository repository = ((AppComponent2) dataProvider).getRepository();
                Cursor cursor = repository.getTopLevelCategoryCursor();
                // This local list shadows the field, which is assigned only after every row and
                // child list is built.
                List<Category> allCategories = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Category category = ContactDao.cursorToCategory(cursor);
                    allCategories.add(category);
                    if(category.parentId < 1) {
                        String where = StringUtils.buildSelection("catParent", SqlClauses.compare(" = ", category.id));
                        Cursor subCursor = repository.database.query("category", ContactDao.CATEGORY_COLUMNS, where,null,null,null, "catName");
                        List<Category> subCats = new ArrayList<>();
                        while(subCursor.moveToNext()) {
                            subCats.add(ContactDao.cursorToCategory(subCursor));
                        }
                        subCursor.close();
                        category.children = subCats;
                    }
                }
                cursor.close();
                CatListFragment.this.allCategories = allCategories;
                Map<Long, Category> topLevel = new HashMap<>();
                for (Category category : allCategories) {
                    if (category.parentId > 0) {
                        continue;
                    }
                    topLevel.put(category.id, category);
                }
                topLevelById = topLevel;
                // A fresh query always ends in the flat build, even while a search is active.
                reloadPending = Boolean.TRUE;
                return buildFlatList();
            }
            // Filtering needs the bar visible with text and a captured query with text.
            filtering = (getTypedActivity().isSearchVisible() && StringUtils.hasText(query));
            if (!filtering) {
                return buildFlatList();
            }
            // parents stay listed ahead of any matching child
            Map<Long, Category> filteredCategories = new LinkedHashMap<>();
            // Matching is a case-insensitive substring test in the default locale. A matching
            // parent does not bring its children along, but a matching child brings its parent.
            // For example, query "food" over Home (children Rent, Food delivery) and Food gives
            // Home, Food delivery, Food.
            for (Category category : allCategories) {
                final String loweredName = category.name.toLowerCase();
                final String loweredQuery = query.toLowerCase();
                if (loweredName.contains(loweredQuery)) {
                    filteredCategories.put(category.id, category);
                }
                if (category.children == null || category.children.size() == 0) {
                    continue;
                }
                for (Category child : category.children) {
                    final String childName = child.name.toLowerCase();
                    if (childName.contains(loweredQuery)) {
                        // Keyed by id, so a parent already added by its own name or by an earlier
                        // child keeps its first position.
                        if (!filteredCategories.keySet().contains(category.id)) {
                            filteredCategories.put(category.id, category);
                        }
                        filteredCategories.put(child.id, child);
                    }
                }
            }
            rows.clear();
            selectedPosition = -1;
            int position = -1;
            // Only selectedCategory marks a row here; the preselected id is not checked in
            // filtered results.
            for (long categoryId : filteredCategories.keySet()) {
                position++;
                rows.add(filteredCategories.get(categoryId));
                if (selectedCategory != null && selectedCategory.id == categoryId) {
                    selectedPosition = position;
                }
            }
            return Boolean.TRUE;
        }

        /**
         * Matches either the tapped category or the intent's preselected id; any exception,
         * including one from a null category, yields false.
         */
        public final boolean isSelected(Category category) {
            try {
                return (selectedCategory != null && (category != null) && (selectedCategory.id == category.id)) || getTypedActivity().getPreselectedCatId() == category.id;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            selectedCategory = adapter.getItem(position);
            // Top-level rows expand or collapse by editing visibleCategories directly. The
            // expanded-id check runs before super.onListItemClick, so it sees the state from
            // before this tap.
            boolean topLevel = selectedCategory.parentId < 1;
            if (topLevel) {
                if (getTypedActivity().getExpandedIds().contains(selectedCategory.id)) {
                    List<Integer> childPositions = new ArrayList<>();
                    // The tapped parent's children are gathered from the rows that follow it and
                    // then removed highest index first, so earlier indices stay valid; children at
                    // 3 and 4 are removed as 4, then 3.
                    for (int pos = position + 1; pos < visibleCategories.size(); ++pos) {
                        Category item = visibleCategories.get(pos);
                        if (item.parentId == selectedCategory.id) {
                            childPositions.add(pos);
                        }
                    }
                    for (int pos = childPositions.size() - 1; pos >= 0; --pos) {
                        visibleCategories.remove((int)childPositions.get(pos));
                    }
                } else {
                    // Children are inserted right after the parent in their stored order.
                    for (int i = 0; i < selectedCategory.children.size(); ++i) {
                        visibleCategories.add(position + 1 + i, selectedCategory.children.get(i));
                    }
                }
            }
            // The category id, not the adapter's row id, is passed on.
            super.onListItemClick(l, v, position, selectedCategory.id);
            if (topLevel) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            // A failure is logged, and then the host activity is closed.
            try {
                Crashlytics.logException(ex);
            } catch (Throwable ignored) {}
            try {
                getTypedActivity().finish();
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onDataChanged(DataChangeObserver.EventType type, DataChangeObserver.Operation operation, Object oldData, Object newData) {
        // Bill and transaction changes only redraw the rows.
        if (type == DataChangeObserver.EventType.BILL || type == DataChangeObserver.EventType.TRANSACTION) {
            adapter.notifyDataSetChanged();
        } else if (type == DataChangeObserver.EventType.CATEGORY) {
            // Insert and delete discard the cache and re-query. An inserted category becomes the
            // selection, so the rebuild highlights it and expands its parent.
            if (operation == DataChangeObserver.Operation.Insert || operation == DataChangeObserver.Operation.Delete) {
                if (operation == DataChangeObserver.Operation.Insert && newData != null && (newData instanceof Category)) {
                    selectedCategory = (Category) newData;
                }
                allCategories = null;
                reload(true);
            } else {
                // Edits are copied onto the visible row in place. A parent change, or an edit of a row
                // not shown, forces a full re-query, and a new parent expands so the moved row stays
                // visible.
                try {
                    Category cat = (Category) newData;
                    boolean parentExpanded = true;
                    // Stays true when the edited category is not among the visible rows, such as a
                    // child of a collapsed parent; its cached copy is then re-queried.
                    boolean sameParent = true;
                    Category selected = null;
                    for (Category mainCat : visibleCategories) {
                        if (mainCat.id == cat.id) {
                            selected = mainCat;
                            selected.name = cat.name;
                            selected.code = cat.code;
                            selected.icon = cat.icon;
                            selected.color = cat.color;
                            selected.notes = cat.notes;
                            sameParent = selected.parentId == cat.parentId;
                            selected.parentId = cat.parentId;
                            break;
                        }
                    }
                    if (sameParent && selected != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // selected.parentId already holds the new value, because the loop
                        // overwrote it. A move under a parent adds that parent to the expanded ids
                        // so the row shows after the re-query, while a move to the top level
                        // leaves expansion alone.
                        if (cat.parentId > 0 && selected != null && selected.parentId > 0) {
                            parentExpanded = getTypedActivity().getExpandedIds().contains(selected.parentId);
                            if (!parentExpanded) {
                                getTypedActivity().getExpandedIds().add(selected.parentId);
                            }
                        }
                        allCategories = null;
                        reload(true);
                    }
                } catch (Exception ex) {
                    try {
                        Crashlytics.logException(ex);
                    } catch (Throwable ignored) {}
                }
            }
        }
    }

    /**
     * Nulling both fields makes the next load re-query; clear() also empties the list object for
     * anything else holding it.
     */
    public void clearData() {
        if (allCategories != null) {
            allCategories.clear();
            allCategories = null;
        }
        if (topLevelById != null) {
            topLevelById.clear();
            topLevelById = null;
        }
    }

    /**
     * reload(true) forces a flat rebuild from the cache, while reload(false) changes rows only
     * when the cache is empty or a search filter applies. Each call starts a new task, which
     * returns FALSE if it finds the shared flag already set.
     */
    public void reload(boolean reloadPending) {
        this.reloadPending = reloadPending;
        try {
            LoadCategoriesTask task = new LoadCategoriesTask(this);
            task.execute();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {}
        }
    }
}
