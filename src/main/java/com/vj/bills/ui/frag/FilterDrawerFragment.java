/*
 * Drawer fragment that edits a working ItemFilter and reports it to the host activity, which
 * onAttach requires to be a FilterListener. applyFilter installs a filter, item type and
 * TypeSelection, then redraws every summary row. The click handler opens the sort, category,
 * label, currency and photo choosers, whose listener objects call back into the static helpers and
 * update methods to change the working filter and its row label. Apply sends the working filter
 * and item type to onFilterChanged, while cancel first clears the category, currency, contact and
 * label lists and the photo choice. Views are bound in onCreateView, and getFilter falls back to
 * the host's filter when none was set.
 */
package com.vj.bills.ui.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.crashlytics.android.Crashlytics;
import com.vj.app.common.ListSortOrder;
import com.vj.bills.db.data.AbstractItem;
import com.vj.cats.common.exception.NoDataException;
import com.vj.cats.ui.helper.IncomeExpenseSwitchFrag;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityComponent;
import unnamed.AppState;
import unnamed.BaseHostFragment;
import unnamed.ItemFilter;
import unnamed.BillsRepository;
import unnamed.DrawableIds;
import unnamed.FileUtils;
import unnamed.FilterDrawerCallback;
import unnamed.FilterDrawerController;
import unnamed.FilterDrawerListener;
import unnamed.FilterDrawerLoader;
import unnamed.FilterItem;
import unnamed.SpinnerItem;
import unnamed.FilterListenerImpl;
import androidx.fragment.app.FragmentTransaction;
import unnamed.IncomeExpenseListener;
import unnamed.LayoutIds;
import unnamed.PrefsHelper;
import unnamed.PrefsProvider;
import unnamed.SortOrderListener;
import unnamed.StringIds;
import unnamed.ViewIds;

/**
 * Drawer of bill filter controls. It edits its own ItemFilter and reports changes to the host
 * activity, which must implement FilterListener.
 */
public class FilterDrawerFragment extends BaseHostFragment implements View.OnClickListener {
	/**
	 * Cast to PrefsProvider wherever the current ListSortOrder is read.
	 */
	@Inject public PrefsHelper sortOrderProvider;
	/**
	 * Cast to AppState to reach the currency store and the currency names.
	 */
	@Inject public BillsRepository dataSource;

	public Button applyButton;
	public Button cancelButton;
	public TextView sortByView;
	public TextView categoriesView;
	public TextView photoView;
	public TextView currenciesView;

	/**
	 * Comma-separated currency names shown under the currency row; hidden when no currency is
	 * chosen or a name lookup fails.
	 */
	public TextView currenciesCsvView;

	/**
	 * bindViews hides it and no code here shows it again.
	 */
	public Switch transferSwitch;
	/**
	 * Working filter edited by the choosers; set through setFilter, or fetched from the host by
	 * getFilter while still null.
	 */
	public ItemFilter filter;
	/**
	 * Item type passed on apply; cancel passes it only for ONE_ONLY.
	 */
	public AbstractItem.Type itemType;
	public TypeSelection typeSelection;

	/**
	 * Labels for photo indices 0, 1 and 2, built by applyFilter; null before that, so
	 * updatePhotoLabel and the photo row need applyFilter to have run.
	 */
	public String[] photoOptions = null;

	/**
	 * Host activity cast in onAttach; showSortOrder also asks it about currencies.
	 */
	public FilterListener listener;

	/**
	 * Looked up from the activity on each call, so it needs the fragment attached and the activity
	 * layout to contain the drawer.
	 */
	public final DrawerLayout getDrawerLayout() {
		return (DrawerLayout) getActivity().findViewById(ViewIds.drawer_layout);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host without FilterListener fails here at attach time, wrapped in a
			// RuntimeException, rather than at the first callback.
			listener = (FilterListener) activity;
		} catch (ClassCastException e) {
			throw new RuntimeException("Where is FilterListener?", e);
		}
	}

	/**
	 * @return Currently set filter or null
	 */
	public ItemFilter getFilter() {
		// When no filter was installed, the host's filter is fetched and kept in the field.
		if (filter == null) {
			try {
				filter = ((FilterListener) getActivity()).getFilter();
			} catch (Exception e) {
				try {
					Crashlytics.logException(e);
				} catch (Throwable x) {
				}
			}
		}
		return filter;
	}
	public final boolean isCategorySelected(long cid) {
		boolean selected = false;
		// A null category list reads as not selected; e.g. categoryIds [4, 9] gives true for 4 and
		// false for 5, and any exception leaves false.
		try {
			selected = getFilter().categoryIds != null
					&& getFilter().categoryIds.contains(cid);
		} catch (Exception e) {
			try {
				Crashlytics.logException(e);
			} catch (Throwable x) {
			}
		}
		return selected;
	}
	public void setFilter(ItemFilter f) {
		filter = f;
	}

	public int getReceivableLabelRes() {
		return StringIds.receivable;
	}

	public int getPayableLabelRes() {
		return StringIds.payable;
	}

	/**
	 * Reset filter on UI and internal filter (does not trigger onFilterChanged callback)
	 */
	public void resetFilter(ItemFilter newFilter) {
		// A null item type with NONE hides the income/expense switch.
		applyFilter(newFilter, null, TypeSelection.NONE);
	}

	@Override
	public void onClick(View v) {
		if (v == applyButton) {
			// Apply passes the item type unchanged, while cancel below may pass null.
			listener.onFilterChanged(getFilter(), itemType);
			toggleDrawer();
		} else if (v == cancelButton) {
			ItemFilter filter = getFilter();
			// Each list is cleared and then nulled; null means no restriction, which the summaries
			// show as "all".
			if (filter.categoryIds != null) {
				filter.categoryIds.clear();
				filter.categoryIds = null;
			}
			if (filter.currencyIds != null) {
				filter.currencyIds.clear();
				filter.currencyIds = null;
			}
			if (filter.contactIds != null) {
				filter.contactIds.clear();
				filter.contactIds = null;
			}
			if (filter.labelIds != null) {
				filter.labelIds.clear();
				filter.labelIds = null;
			}
			// A null photo choice is index 0.
			filter.hasAttachment = null;
			// NONE and BOTH report a null type, ONE_ONLY reports itemType. The sort order and the
			// currency enabled state are not reset.
			listener.onFilterChanged(filter, typeSelection == TypeSelection.NONE
					|| typeSelection == TypeSelection.BOTH ? null
					: itemType);
			toggleDrawer();
		} else if (v == sortByView) {
			ListSortOrder[] values = ListSortOrder.values();

			// Options follow values() order, so dialog index i stands for values()[i] and
			// ordinal() below preselects the stored order.
			final CharSequence[] options = new CharSequence[values.length];
			for (int i = 0; i < values.length; i++) {
				options[i] = values[i].lable(getActivity());
			}

			ListSortOrder defaultValue = ((PrefsProvider) sortOrderProvider).getSortOrder();

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(StringIds.menu_sort_by));
			builder.setSingleChoiceItems(options, defaultValue.ordinal(),
					new SortOrderListener(this));
			builder.create().show();
		} else if (v == categoriesView) {
			FilterListenerImpl listener = new FilterListenerImpl(this);
			FilterDrawerController dialog = new FilterDrawerController(getActivity(), listener,
					StringIds.filter_category_title);
			dialog.show();
		} else if (v == labelsView) {
			FilterDrawerLoader listener = new FilterDrawerLoader(this);
			FilterDrawerController dialog = new FilterDrawerController(getActivity(), listener,
					StringIds.labels_filter_title);
			dialog.show();
		} else if (v == currenciesView) {
			// Visibility is refreshed first, so with currency filtering disabled the row is hidden
			// and no dialog opens.
			updateCurrencyVisibility();

			if (getFilter().enabled) {
				FilterDrawerCallback listener = new FilterDrawerCallback(this);
				FilterDrawerController dialog = new FilterDrawerController(getActivity(), listener,
						StringIds.filter_currency_title);
				dialog.show();
			}
		} else if (v == photoView) {
			FilterDrawerListener listener = new FilterDrawerListener(this);
			// Preselects the current photo index; the listener reports the chosen index back.
			FileUtils.showChoiceDialog(getActivity(), getString(StringIds.filter_photo_title),
					photoOptions, getPhotoFilterIndex(), listener);
		}
	}

	public void toggleDrawer() {
		// The filter drawer sits at the END edge; each call flips its open state.
		if (getDrawerLayout().isDrawerOpen(GravityCompat.END)) {
			getDrawerLayout().closeDrawer(GravityCompat.END);
		} else {
			getDrawerLayout().openDrawer(GravityCompat.END);
		}
	}

	public View rootView;
	@Inject public ActivityComponent activityComponent;
	public TextView labelsView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// Inflated without attaching; the container attaches the returned view.
		rootView = inflater.inflate(getLayoutId(), parent, false);
		bindViews();
		// listener is set in onAttach, which runs before onCreateView, so hasCurrencies can be
		// asked here.
		showSortOrder(((PrefsProvider) sortOrderProvider).getSortOrder());
		return rootView;
	}

	public void applyFilter(ItemFilter newFilter, AbstractItem.Type itemType, TypeSelection typeSel) {
		// The result of copy() is stored rather than newFilter itself, and the choosers edit that
		// object until apply or cancel hands it back.
		setFilter(newFilter.copy());
		this.itemType = itemType;
		this.typeSelection = typeSel;
		showSortOrder(((PrefsProvider) sortOrderProvider).getSortOrder());
		showCategoriesSummary(getFilter().categoryIds);
		showLabelsSummary(getFilter().labelIds);
		showCurrenciesSummary(getFilter().currencyIds);

		// photo

		photoOptions = new String[]{getString(StringIds.filter_photo_any),
				getString(StringIds.filter_photo_yes),
				getString(StringIds.filter_photo_no)};
		// E.g. hasAttachment false gives index 2, whose label is shown bold with a tick because 2
		// > 0.
		int idx = getPhotoFilterIndex();
		setFilterLabel(photoView, idx > 0, photoOptions[idx]);

		IncomeExpenseListener transferListener = new IncomeExpenseListener(this);
		// The child switch fragment must be in the layout; NONE hides it, otherwise it is
		// configured with the item type, a false or true flag, and the receivable and payable
		// labels.
		IncomeExpenseSwitchFrag frag = (IncomeExpenseSwitchFrag) getChildFragmentManager()
				.findFragmentById(ViewIds.fragment_income_expense);

		int receiveLabel = getReceivableLabelRes() ;
		int payLabel = getPayableLabelRes() ;

		switch (typeSelection) {
			case NONE:
				// hide() takes effect only once the transaction commits.
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();
				ft.hide(frag);
				ft.commit();
				break;
			case ONE_ONLY:
				frag.configure(this.itemType, false, transferListener, receiveLabel, payLabel);
				break;
			case BOTH:
				frag.configure(this.itemType, true, transferListener, receiveLabel, payLabel);
				break;
		}
	}

	// 0 = any, 1 = with photo, 2 = without photo
	public final int getPhotoFilterIndex() {
		return getFilter().hasAttachment == null ? 0 : (getFilter().hasAttachment.booleanValue() ? 1 : 2);
	}

	public void bindViews() {
		// Clickable rows get this fragment as click listener, and onClick tells them apart by
		// identity.
		applyButton = (Button) findClickableView(ViewIds.filter_apply);
		cancelButton = (Button) findClickableView(ViewIds.filter_cancel);
		sortByView = (TextView) findClickableView(ViewIds.filter_sort_by);
		categoriesView = (TextView) findClickableView(ViewIds.filter_categories);
		labelsView = (TextView) findClickableView(ViewIds.filter_labels);
		photoView = (TextView) findClickableView(ViewIds.filter_photo);
		currenciesView = (TextView) findClickableView(ViewIds.filter_currencies);
		currenciesCsvView = (TextView) rootView.findViewById(ViewIds.filter_currencies_csvs);
		// The transfer switch and the fragment_filter_tx view are hidden; this drawer does not use
		// them.
		transferSwitch = (Switch)rootView.findViewById(ViewIds.txListPeriodCheckIgnoreTransfer);
		transferSwitch.setVisibility(View.GONE);

		rootView.findViewById(ViewIds.fragment_filter_tx).setVisibility(View.GONE);
	}

	public final int getLayoutId() {
		return LayoutIds.fragment_filter;
	}

	public View findClickableView(int id) {
		View v = rootView.findViewById(id);
		v.setOnClickListener(this);
		return v;
	}

	public final void updateCategories(FilterItem[] choices) {
		// Null or empty choices reset the restriction to null; otherwise the list is reused and
		// refilled with selected ids only. E.g. choices 4 (selected) and 7 (not) give [4]; nothing
		// selected gives an empty list, which the summary also shows as all.
		if (choices != null && choices.length != 0) {
			if (getFilter().categoryIds == null) {
				getFilter().categoryIds = new ArrayList<Long>();
			}
			getFilter().categoryIds.clear();
			for (int i = 0; i < choices.length; i++) {
				if (choices[i].selected) {
					getFilter().categoryIds.add(choices[i].id);
				}
			}
		} else {
			getFilter().categoryIds = null;
		}
		showCategoriesSummary(getFilter().categoryIds);
	}

	/**
	 * Same rules as updateCategories, applied to labelIds.
	 */
	public final void updateLabels(FilterItem[] choices) {
		if (choices != null && choices.length != 0) {
			if (getFilter().labelIds == null) {
				getFilter().labelIds = new ArrayList<Long>();
			}
			getFilter().labelIds.clear();
			for (int i = 0; i < choices.length; i++) {
				if (choices[i].selected) {
					getFilter().labelIds.add(choices[i].id);
				}
			}
		} else {
			getFilter().labelIds = null;
		}
		showLabelsSummary(getFilter().labelIds);
	}

	public final void showSortOrder(ListSortOrder lastSortOrder) {
		// The sort row is shown only when the host's hasCurrencies returns true.
		if (listener.hasCurrencies()) {
			sortByView.setVisibility(View.VISIBLE);

			String defaultValue = getString(lastSortOrder.getResid());
			// The format string receives the label of the given order.
			sortByView.setText(getString(StringIds.filter_sort_by,
					defaultValue));
		} else {
			sortByView.setVisibility(View.GONE);
		}
	}

	public final void showCategoriesSummary(List<Long> categoryIds) {
		// Null and empty lists both show the "all" label in normal style; otherwise the count is
		// shown bold with a tick, e.g. three ids fill the count format with 3.
		if (categoryIds != null && categoryIds.size() != 0) {
			setFilterLabel(categoriesView, true, getString(
					StringIds.filter_categories_count, categoryIds.size()));
		} else {
			setFilterLabel(categoriesView, false,
					getString(StringIds.filter_categories_all));
		}
	}

	public final void showLabelsSummary(List<Long> labelIds) {
		// Same display rules as showCategoriesSummary, for labels.
		if (labelIds != null && labelIds.size() != 0) {
			setFilterLabel(labelsView, true, getString(
					StringIds.labels_filter_count, getFilter().labelIds.size()));
		} else {
			setFilterLabel(labelsView, false, getString(StringIds.labels_filter_all));
		}
	}

	public final void showCurrenciesSummary(List<Long> currIds) {
		updateCurrencyVisibility();
		// With currency filtering disabled the row is already hidden, and its text and the CSV
		// view are left as they were.
		if (!getFilter().enabled) {
			return;
		}

		if (currIds != null && currIds.size() != 0) {
			setFilterLabel(currenciesView, true, getString(
					StringIds.filter_currencies_count, currIds.size()));
			currenciesCsvView.setVisibility(View.VISIBLE);
			final StringBuilder sb = new StringBuilder();
			// Names are joined with ", " and the trailing separator cut off, so names A and B give
			// "A, B, " and then "A, B".
			for (Long tid : currIds) {
				try {
					String label = ((AppState) dataSource).getCurrencyNames().getName(tid);
					sb.append(label).append(", ");
				} catch (NoDataException e) {
					currenciesCsvView.setVisibility(View.GONE);
					return;
				}
			}
			sb.delete(sb.lastIndexOf(", "), sb.length());
			currenciesCsvView.setText(sb.toString());
		} else {
			setFilterLabel(currenciesView, false,
					getString(StringIds.filter_currencies_all));
			currenciesCsvView.setVisibility(View.GONE);
		}
	}

	public final void updateCurrencyVisibility() {
		if (getFilter().enabled) {
			currenciesView.setVisibility(View.VISIBLE);
		} else {
			currenciesView.setVisibility(View.GONE);
		}
	}

	/**
	 * Selected rows are bold with a tick drawable at the start, others normal with an untick
	 * drawable.
	 */
	public final void setFilterLabel(TextView view, boolean isSelected, String label) {
		if (isSelected) {
			view.setTypeface(null, Typeface.BOLD);
			view.setCompoundDrawablesWithIntrinsicBounds(
					DrawableIds.ic_stat_tick, 0, 0, 0);
		} else {
			view.setTypeface(null, Typeface.NORMAL);
			view.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.ic_stat_untick,
					0, 0, 0);
		}
		view.setText(label);
	}

	/**
	 * Static entry points that take the fragment explicitly and forward to the update methods.
	 */
	public static void applyCategoryChoices(FilterDrawerFragment fragment,
											FilterItem[] choices) {
		fragment.updateCategories(choices);
	}

	public static void updatePhotoLabel(FilterDrawerFragment fragment,
										int selectedIndex) {
		// selectedIndex must be 0 to 2 and photoOptions built by applyFilter; only the label
		// changes here, not hasAttachment.
		String label = fragment.photoOptions[selectedIndex];
		fragment.setFilterLabel(fragment.photoView, selectedIndex > 0, label);
	}

	public static void applyLabelChoices(FilterDrawerFragment fragment,
								  FilterItem[] choices) {
		fragment.updateLabels(choices);
	}

	public Cursor queryItems() {
		return ((AppState) dataSource).getCurrencyStore().queryCursor();
	}

	public static FilterItem[] loadCurrencyItems(FilterDrawerFragment fragment) {
		// Each path closes the cursor before returning.
		Cursor types = fragment.queryItems();
		FilterItem[] choices = null;
		// An empty store yields an empty array, not null.
		if (types.getCount() == 0) {
			types.close();
			choices = new FilterItem[0];
		} else {
			choices = new FilterItem[types.getCount()];

			boolean hasRow = types.moveToFirst();
			int i = 0;
			while (hasRow) {
				// Columns are found by name, and the lookup throws if the cursor lacks _ID or
				// currSpinnerItem.
				final long id = types.getLong(types
						.getColumnIndexOrThrow(BaseColumns._ID));
				final String name = types.getString(types
						.getColumnIndexOrThrow("currSpinnerItem"));
				// The selection comes from the filter's currencyIds: with currencyIds [3] and rows for ids
				// 1 and 3, only the item for id 3 starts selected.
				boolean selected = fragment.getFilter().currencyIds != null &&
						fragment.getFilter().currencyIds.contains(id);

				choices[i] = new FilterItem(id, name, selected);

				hasRow = types.moveToNext();
				i++;
			}
			types.close();
		}
		return choices;
	}

	/**
	 * Same pattern as updateCategories with SpinnerItem choices, then the currency row and CSV
	 * line are redrawn.
	 */
	public void updateCurrencies(SpinnerItem[] choices) {
		if (choices != null && choices.length != 0) {
			if (getFilter().currencyIds == null) {
				getFilter().currencyIds = new ArrayList<Long>();
			}
			getFilter().currencyIds.clear();
			for (int i = 0; i < choices.length; i++) {
				if (choices[i].selected) {
					getFilter().currencyIds.add(choices[i].id);
				}
			}
		} else {
			getFilter().currencyIds = null;
		}
		showCurrenciesSummary(getFilter().currencyIds);
	}

	/**
	 * Read-only view of the host's filter and item type.
	 */
	public static interface FilterHost {
		public ItemFilter getFilter();
		public AbstractItem.Type getItemType();
	}

	/**
	 * Host contract checked in onAttach: receives changes from apply and cancel, and answers
	 * hasCurrencies for the sort row.
	 */
	public static interface FilterListener extends FilterHost {
		public void onFilterChanged(ItemFilter updatedFIlter, AbstractItem.Type type);
		public ItemFilter getFilter();
		public boolean hasCurrencies();
		public AbstractItem.Type getItemType();
	}

	/**
	 * Decides how applyFilter treats the income/expense switch fragment and which type cancel
	 * reports.
	 */
	public static enum TypeSelection {
		NONE,
		BOTH,
		ONE_ONLY
	}
}
