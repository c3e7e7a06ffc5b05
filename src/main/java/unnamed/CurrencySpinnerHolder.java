/*
 * Keeps a clickable label for picking one currency among those that have bills in a date range.
 * reloadCurrencies queries them through the host's data component, fills the array and selection
 * through loadCurrencies, and falls back to a single default entry. A click opens a choice dialog;
 * the choice updates the label and calls the host's refresh. buildFilter then narrows the
 * activity's filter to that currency, so reloadCurrencies must run before the label is clicked or
 * a filter is built.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.vj.bills.ui.frag.FilterDrawerFragment;

import java.util.ArrayList;

public class CurrencySpinnerHolder<F extends BaseFragment> implements View.OnClickListener,
		ChoiceListener {
	public Listener listener;

	public F host;
	public TextView label;
	public int selectedIndex = -1;

	public CurrencyItem[] currencies = null;

	public interface Listener {
		void refresh();
	}

	/**
	 * The host must implement Listener, or this cast throws.
	 */
	public CurrencySpinnerHolder(F host, View listItem, int id) {
		this.host = host;
		listener = (Listener) host;

		label = (TextView) listItem.findViewById(id);
		label.setOnClickListener(this);
	}

	@Override public void onChoiceSelected(int index) {
		selectedIndex = index;
		label.setText(getSelectedCurrency().name);
		listener.refresh();
	}

	/** Copy of the activity's filter, narrowed to the selected currency. */
	public ItemFilter buildFilter() {
		// Replaces currencyIds on the result of copy(), with exactly one id: the selected
		// currency's.
		ItemFilter filter = ((FilterDrawerFragment.FilterHost) host.getActivity()).getFilter().copy();

		filter.currencyIds = new ArrayList<>();
		filter.currencyIds.add(getSelectedCurrency().id);

		return filter;
	}

	public final CurrencyItem getSelectedCurrency() {
		return currencies[selectedIndex];
	}

	@Override public void onClick(View v) {
		String[] titles = new String[currencies.length];
		for (int i = 0; i < currencies.length; i++) {
			titles[i] = currencies[i].name;
		}

		AppUtils.showChoiceDialog(host.getActivity(), "Select a Currency", titles,
				selectedIndex, this);
	}

	public final void reloadCurrencies(int fromDate, int toDate) {
		Cursor c = null;
		ItemFilter filter = null;

		try {
			// If the activity is not a FilterHost, the error is logged and the query runs with a
			// null filter.
			filter = ((FilterDrawerFragment.FilterHost) host.getActivity()).getFilter();
		}
		catch (Exception e) {
			try {
				Crashlytics.logException(e);
			} catch (Throwable ignored) {

			}
		}

		c = ((AppComponent2) getDataSource()).getBillDao()
				.queryCurrenciesWithBillsBy(filter, fromDate, toDate,
						"bBillDt");

		int count = c.getCount();

		selectedIndex = -1;

		// A single currency needs no choice, so the label stays hidden; with more than one, it
		// shows the selected name.
		if (count == 1) {
			loadCurrencies(c);
			label.setVisibility(View.GONE);
		}
		else if (count > 1) {
			loadCurrencies(c);
			label.setVisibility(View.VISIBLE);
			label.setText(getSelectedCurrency().name);

		}
		else {
			label.setVisibility(View.GONE);
		}

		c.close();

		// With no rows the selection is still -1, so a one-entry array on the default currency
		// replaces the array.
		if (selectedIndex != -1 && currencies != null && currencies.length != 0) {
			return;
		}

		// nothing loaded: fall back to the default currency
		currencies = new CurrencyItem[1];

		long currId = ((AppComponent2) getDataSource()).getDefaults().getDefaultCurrencyId();

		currencies[0] = new CurrencyItem(currId, "Default Currency");
		selectedIndex = 0;
	}

	public ActivityComponent getDataSource() {
		ActivityComponent dataStore;
		try {
			// A host that is not a BaseRangeFragment makes this cast throw, and the activity's
			// component is used instead.
			dataStore = ((BaseRangeFragment) host).dataStore;
		}
		catch (Exception e) {
			dataStore = ((BaseActivity) host.getActivity()).getComponent();
		}
		return dataStore;
	}

	public final void loadCurrencies(Cursor c) {
		currencies = new CurrencyItem[c.getCount()];

		boolean hasRows = c.moveToFirst();
		int index = 0;

		long selectedCurrencyId = -1;
		try {
			selectedCurrencyId = host.getArguments().getLong("sdfsdfsdf", -1);
		}
		catch (Exception ignore) {

		}

		while (hasRows) {
			long id = c.getLong(c.getColumnIndexOrThrow("_id"));
			String name = c.getString(c.getColumnIndexOrThrow("currSpinnerItem"));

			CurrencyItem item = new CurrencyItem(id, name);
			currencies[index] = item;

			// Preselects the currency whose id came in the host's arguments; ids of 0 or less
			// never match.
			if (selectedCurrencyId > 0 && selectedCurrencyId == id) {
				selectedIndex = index;
			}

			index++;
			hasRows = c.moveToNext();
		}

		// Without a match, the first row is selected.
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
	}
}
