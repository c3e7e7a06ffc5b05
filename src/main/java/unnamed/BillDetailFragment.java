/*
 * Edits one bill. onResume loads the bill named by the "item_id" argument, or builds a new one on
 * the default currency. bindBill then pushes its fields into the child fragments and views, and
 * readFormIntoBill pulls them back. saveThen reads and validates the form and settles the
 * recurrence link, possibly through a confirmation dialog. It then saves the contact, the
 * recurring template and the bill in that order before running the caller's callback. monthlyBill,
 * recurBill and editBillDate are the shared state: results from the editor activities write into
 * them, and the saved-instance bundle carries them across recreation.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.Analytics;
import com.vj.app.exception.MaxBillsException;
import com.vj.bills.common.checks.InvalidCurrencyException;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.ui.BillDetailActivity;
import com.vj.bills.ui.BillListActivity;
import com.vj.bills.ui.frag.ContactFragment;
import com.vj.bills.ui.frag.LabelLinkFragment;
import com.vj.bills.ui.frag.NotesFragment;
import com.vj.bills.ui.frag.RecurLinkFragment;
import com.vj.bills.ui.helper.SmartNotifyDays;
import com.vj.cats.ui.view.AmountEditFragment;
import com.vj.cats.ui.view.CategoryEditFragment;
import com.vj.cats.ui.view.DateFragment;

import javax.inject.Inject;

import org.joda.time.LocalDateTime;

/**
 * Implements the listener interfaces so the contact, recurrence link and date child fragments, and
 * the wallet picker, can call back into this editor.
 */
public class BillDetailFragment extends AbstractItemFragment
		implements ContactFragment.ContactListener, RecurLinkFragment.RecurLinkListener, View.OnClickListener,
		BillListener,
		DateFragment.DateChangeListener
{
	/**
	 * These collaborators are declared by interface but later cast to concrete classes
	 * (SharedPrefsHelper, ActivityClasses, AnalyticsTracker, DefaultRecurSaver, FeatureFlags), so
	 * the injected objects must be of those types or the casts throw ClassCastException.
	 */
	@Inject public SharedPrefsStore prefsHelper;
	@Inject public ActivityProvider activityRouter;
	@Inject public Analytics analytics;
	@Inject public RecurSaver recurSaver;
	@Inject public FlagsProvider featureFlags;

	/**
	 * The bill being edited; null until onResume loads or builds it or onCreate restores it, and
	 * nearly every method below dereferences it.
	 */
	public Bill monthlyBill;
	/**
	 * Pending recurring template: set from the request-52 result or restored state; when null,
	 * saveRecurBill does nothing and bindBill loads the template by monthlyBill.recurId instead.
	 */
	public RecurringBill recurBill;
	public AmountEditFragment amountFragment;
	public DateFragment billDateFragment;
	public DateFragment dueDateFragment;
	public CategoryEditFragment categoryFragment;
	public Switch notifySwitch;
	public Spinner notifySpinner;
	public TextView viewPaymentsView;
	public TextView viewAttachmentsView;
	public LabelLinkFragment labelFragment;
	public TextView dueDateLabel;
	/**
	 * True when the bill date is edited apart from the due date; decides whether the bill date
	 * field is shown and whether a due-date change also overwrites the bill date.
	 */
	public boolean editBillDate;

	/**
	 * Static entry point so anonymous callbacks can reach openPayments on a given fragment.
	 */
	public static void openPaymentsFor(BillDetailFragment frag, int viewPagerPosition) {
		frag.openPayments(viewPagerPosition);
	}

	/**
	 * The id is read back in onResume; a value of 0 or less makes onResume build a new bill
	 * instead of loading one.
	 */
	public static BillDetailFragment newInstance(long billId) {
		Bundle args = new Bundle();
		args.putLong("item_id", billId);
		BillDetailFragment fragment = new BillDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Works in three ways depending on the host: from the list activity it starts the detail
	 * activity on the given pager page with request 11; inside the detail activity it just
	 * switches page; any other host only gets a logged exception.
	 */
	public final void openPayments(int pagerPosition) {
		if (getActivity() instanceof BillListActivity) {

			long billId = this.itemId;
			Intent intent = new Intent(getActivity(), ((ActivityClasses) activityRouter).getBillDetailActivity());
			intent.putExtra("item_id", billId);
			intent.putExtra("viewPagerPosition", pagerPosition);
			startActivityForResult(intent, 11);
		}
		else if (getActivity() instanceof BillDetailActivity) {
			((BillDetailActivity) getActivity()).showPage(pagerPosition);
		}
		else {
			// Created only to be reported; it is never thrown, so an unknown host leaves the
			// screen unchanged.
			RuntimeException e = new RuntimeException("openBillPayments unknown activity");
			// Crash reporting is wrapped so that a failure inside the reporter cannot crash the
			// screen.
			try {
				Crashlytics.logException(e);
			} catch (Throwable ignored) {

			}
		}
	}

	/**
	 * Looks up every child fragment and view that bindBill and readFormIntoBill later dereference,
	 * so it must run before either of them.
	 */
	@Override public void bindViews() {

		getContactFragment().setListener(this);

		amountFragment = findFragmentById(IdRes.fragment_amount_edit, AmountEditFragment.class);

		categoryFragment = findFragmentById(IdRes.details_category_frag, CategoryEditFragment.class);

		billDateFragment = findFragmentById(IdRes.details_date_frag_bill, DateFragment.class);

		dueDateFragment = findFragmentById(IdRes.details_date_frag_due, DateFragment.class);

		notifySwitch = (Switch) findView(IdRes.billEditCheckNotify);
		// The listener reads notifySpinner, which is assigned a few lines below; that works
		// because the listener runs only when the switch changes, after binding is done.
		notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					notifySpinner.setVisibility(View.VISIBLE);
				}
				else {
					notifySpinner.setVisibility(View.GONE);
				}
			}
		});

		notifySpinner = (Spinner) findView(IdRes.billEditSpinnerNotify);

		getRecurLinkFragment().setHost(this);

		labelFragment = findFragmentById(IdRes.fragment_label_add, LabelLinkFragment.class);

		viewPaymentsView = (TextView) findView(IdRes.bill_list_view_payments);
		viewAttachmentsView = (TextView) findView(IdRes.bill_details_view_attachments);

		viewPaymentsView.setOnClickListener(this);
		viewAttachmentsView.setOnClickListener(this);

		// ORs the underline flag into the existing paint flags so the other text flags are kept.
		viewPaymentsView.setPaintFlags(viewPaymentsView.getPaintFlags() | Paint
				.UNDERLINE_TEXT_FLAG);
		viewAttachmentsView.setPaintFlags(viewAttachmentsView.getPaintFlags() | Paint
				.UNDERLINE_TEXT_FLAG);

		dueDateLabel = (TextView) findView(IdRes.billEditDueDateLabel);

	}


	@Override public int getLayoutId() {
		return LayoutRes.bill_detail_frag;
	}

	/**
	 * Reaches the repository through the host activity's component, so it only works while the
	 * fragment is attached to a host whose component is an AppComponent2.
	 */
	public BillRepository getBillRepository() {
		return ((AppComponent2) getBillHost()).getBillRepository();
	}

	public ActivityComponent getBillHost() {
		return getHostActivity().getComponent();
	}

	public final ContactFragment getContactFragment() {
		return findFragmentById(IdRes.fragment_contact, ContactFragment.class);
	}

	public final NotesFragment getNotesFragment() {
		return findFragmentById(IdRes.fragment_notes, NotesFragment.class);
	}

	public RecurLinkFragment getRecurLinkFragment() {
		return findFragmentById(IdRes.fragment_recur_link,
				RecurLinkFragment.class);
	}

	/** Required: valid contact, category, bill & due dates */
	public final boolean isInputValid() {

		// The && chain stops at the first failing check, so the later fields are not validated in
		// that call.
		return getContactFragment().validateName() && categoryFragment.validate() && billDateFragment.validate
				() && dueDateFragment.validate();
	}

	/**
	 * The picked recurrence comes back through onActivityResult case 50, which stores its id in
	 * monthlyBill.recurId.
	 */
	public void openRecurrenceEditor() {
		Intent intent = new Intent(getHostActivity(), ((ActivityClasses) activityRouter)
				.getRecurBillConfListActivity());
		intent.putExtra("lsdjlksflwejflkdsm12", true);
		startActivityForResult(intent, 50);
	}

	/**
	 * Shows the bill date field and the due date label when editBillDate is set; otherwise it
	 * hides both.
	 */
	public final void updateDueDateVisibility() {
		if (editBillDate) {
			addFragment(billDateFragment);
			dueDateLabel.setVisibility(View.VISIBLE);
		}
		else {
			if (billDateFragment != null) {
				try {
					// Hides through the child fragment manager first; if that throws, it logs the
					// error and tries again through the activity's support fragment manager,
					// logging that failure too.
					androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
					ft.hide(billDateFragment);
					ft.commit();
				}
				catch (Exception e) {
					try {
						Crashlytics.logException(e);
					} catch (Throwable ignored) {}

					try {
						androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
						ft.hide(billDateFragment);
						ft.commit();
					}
					catch (Exception e2) {
						try {
							Crashlytics.logException(e2);
						}
						catch (Throwable e3) {
						}
					}
				}
			}

			dueDateLabel.setVisibility(View.GONE);
		}
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results leave the bill unchanged; a cancelled category
		// pick still reaches the category field, so that it can open the picker again.
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == 41) categoryFragment.onActivityResult(requestCode, resultCode, data);
			return;
		}

		switch (requestCode)
		{
			case 41:
				categoryFragment.onActivityResult(requestCode, resultCode, data);
				// Besides the category id, the bill type is read again from the amount field when
				// a category is picked.
				monthlyBill.categoryId = categoryFragment.getCategoryId();
				monthlyBill.type = amountFragment.getType();
				break;

			case 40:
				amountFragment.onActivityResult(requestCode, resultCode, data);
				monthlyBill.amount = amountFragment.getAmount();
				break;

			case 50:
				// A result without the extra sets recurId to -1, which bindBill and saveBill treat
				// as having no recurrence (both require at least 1).
				monthlyBill.recurId = data.getLongExtra("sdflkjweoirjdslk", -1);
				break;

			case 52:
				// Replaces any pending template; it is written out with the next save by
				// saveRecurBill.
				recurBill = (RecurringBill) data.getSerializableExtra("recurrEntity");
				break;

			case 7:
				getNotesFragment().onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override public void onClick(View v) {

		// pager position 1 shows payments, 2 shows attachments
		if (v == viewPaymentsView) {
			openPayments(1);
		}
		else if (v == viewAttachmentsView) {

			// Attachments need a stored bill. A saved bill is saved again and then switched to
			// page 2; an unsaved one is saved and then opened in the detail activity, which
			// receives its new id. Either callback runs only if saveThen reaches its direct save.
			if (monthlyBill.id > 0) {
				saveThen(new Callback() {
					@Override public void onComplete() {
						openPaymentsFor(BillDetailFragment.this, 2);
					}
				});
			}
			else {
				saveThen(new Callback() {
					@Override public void onComplete() {
						openBillList(BillDetailFragment.this);
					}
				});
			}
		}

	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the edited bill, pending template and date mode, so that onResume skips
		// reloading and unsaved edits survive recreation.
		if (savedInstanceState != null) {
			monthlyBill = (Bill) savedInstanceState.getSerializable("bill");
			editBillDate = savedInstanceState.getBoolean("editBilldate", false);
			recurBill = (RecurringBill) savedInstanceState.getSerializable("recurBill");
		}
	}

	@Override public void onResume() {
		super.onResume();

		// A missing argument keeps the current itemId.
		itemId = getArguments().getLong("item_id", itemId);

		// A stored bill whose row is gone is neither loaded nor bound.
		boolean skip = itemId > 0 && !((AppComponent2) getBillHost()).getBillDao().billExists(itemId);


		// The bill is loaded or created only when none is held yet, so a resume after rotation or
		// after an editor result keeps the in-memory edits.
		if (!skip && monthlyBill == null) {

			if (itemId > 0) {
				monthlyBill = ((AppComponent2) getBillHost()).getBillDao().loadBill(itemId, true);

				if (monthlyBill == null) {
					AppUtils.showToast(getActivity(), getString(StringRes.bill_not_found),
							Toast.LENGTH_SHORT);

					// A bill that cannot be loaded closes the host screen before anything is
					// bound.
					getHostActivity().finish();
					return;
				}

				// A stored bill whose dates differ opens with the separate bill date field shown.
				editBillDate = monthlyBill.billDate != monthlyBill.dueDate;
			}
			else {
				long walletId = ((AppComponent2) getBillHost()).getDefaults().getDefaultCurrencyId();

				monthlyBill = new Bill(0, new BillRecord(0, ""), walletId,
						-1);

				monthlyBill.type = AbstractItem.Type.PAY_WITHDRAW;

				if (((SharedPrefsHelper) prefsHelper).isNotifyEnabled()) {
					SharedPrefsStore prefs = prefsHelper;
					// The notify-days preference is stored as a string and parsed here; a value
					// that is not an integer throws NumberFormatException.
					monthlyBill.notifyDays = Integer.parseInt(
							PreferenceManager.getDefaultSharedPreferences(prefs.context)
									.getString(prefs.context.getString(StringRes.prefKeyNotifyDays2),
											prefs.context.getString(StringRes.prefDefaultNotifyDays)));
				}

				editBillDate = false;
			}
		}

		if (!skip) {
			bindBill();
		}
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Pulls the current field values into the bill first, so the saved bill includes edits
		// that were not stored yet.
		readFormIntoBill();

		outState.putSerializable("bill", monthlyBill);

		outState.putSerializable("recurBill", recurBill);

		outState.putSerializable("editBilldate", editBillDate);

	}

	/** Set views and form values with values from Bill object */
	public final void bindBill() {
		// Replaces a contact that has a stored id with the full record from the repository before
		// showing it.
		if (monthlyBill.ref != null && monthlyBill.ref.id > 0) {
			monthlyBill.ref = ((AppComponent2) getBillHost()).getBillRepository().loadContact(monthlyBill.ref.id);
		}

		getContactFragment().showContact(monthlyBill.ref);

		amountFragment.setAmount(monthlyBill.amount, monthlyBill.type);
		amountFragment.setWalletId(monthlyBill.currencyId);

		getNotesFragment().setNotesText(monthlyBill.notes);

		categoryFragment.loadCategory(monthlyBill.categoryId);
		billDateFragment.todayHidden = true;
		billDateFragment.showHint = true;
		dueDateFragment.todayHidden = false;

		billDateFragment.setDateOrHint(monthlyBill.billDate, StringRes.bill_date);
		dueDateFragment.setIconAndDate(monthlyBill.dueDate,
				StringRes.bill_duedt, DrawableRes.ic_vector_calendar_tick);

		if (monthlyBill.categoryId > 0 && getHostActivity() instanceof BillDetailActivity) {
			((BillDetailActivity) getHostActivity()).setItemType(monthlyBill.type);
		}

		updateDueDateVisibility();

		RecurringBill recur = recurBill;

		// A pending template takes priority; otherwise a recurId of 1 or more loads the stored
		// template, and with neither the recurrence link is bound with null.
		if (recur == null && monthlyBill.recurId >= 1) {
			recur = ((AppComponent2) getBillHost()).getBillRepository().loadRecurringBill(monthlyBill.recurId);
		}
		getRecurLinkFragment().bindRecurrence(recur);


		labelFragment.showLabels(monthlyBill, monthlyBill.labelIds);


		// Starts on the same-day position, so the spinner holds a defined value even while
		// notifications are switched off.
		notifySpinner.setSelection(SmartNotifyDays.OnSameDay.spinnerPosition);

		// 99999000 marks notifications as switched off
		boolean notifyDisabled = monthlyBill.notifyDays == 99999000;

		if (notifyDisabled) {
			notifySwitch.setChecked(false);
			notifySpinner.setVisibility(View.GONE);
		}
		else {
			notifySwitch.setChecked(true);
			notifySpinner.setVisibility(View.VISIBLE);

			SmartNotifyDays days = SmartNotifyDays.byDays(monthlyBill.notifyDays);
			notifySpinner.setSelection(days.spinnerPosition);
		}

		addFragment(getNotesFragment());

		addFragment(getRecurLinkFragment());

		// The payments link and the saved wording of the attachments link only apply to a bill
		// that already has an id.
		if (monthlyBill.id > 0) {
			viewPaymentsView.setVisibility(View.VISIBLE);
			viewAttachmentsView.setText(StringRes.bill_attachments_tablet_view);
		}
		else {
			viewPaymentsView.setVisibility(View.GONE);
			viewAttachmentsView.setText(StringRes.bill_attachments_save_label);
		}
	}

	/**
	 * Each date is written only when its field has a value; an empty field leaves the bill's
	 * previous date. For example, with only the bill date filled, billDate is updated and dueDate
	 * keeps its old value.
	 */
	public final void readFormIntoBill() {
		monthlyBill.ref = getContactFragment().resolveContact();
		monthlyBill.amount = amountFragment.getAmount();
		monthlyBill.notes = getNotesFragment().getNotesText();
		// Turns the switch and spinner back into a day count through SmartNotifyDays, the reverse
		// of the mapping in bindBill.
		monthlyBill.notifyDays = !notifySwitch.isChecked() ?
				99999000 :
				SmartNotifyDays.byPosition(notifySpinner.getSelectedItemPosition()).notifyDays;
		monthlyBill.type = amountFragment.getType();

		if (billDateFragment.getDate() != null && dueDateFragment.getDate() != null) {
			monthlyBill.billDate = DateUtils.toDateKey(billDateFragment.getDate());
			monthlyBill.dueDate = DateUtils.toDateKey(dueDateFragment.getDate());
		}
		else if (billDateFragment.getDate() != null) {
			monthlyBill.billDate = DateUtils.toDateKey(billDateFragment.getDate());
		}
		else if (dueDateFragment.getDate() != null) {
			monthlyBill.dueDate = DateUtils.toDateKey(dueDateFragment.getDate());
		}

		monthlyBill.labelIds = labelFragment.getSelectedLabelIds();
	}

	/**
	 * The order matters: a new contact (id below 0) is inserted first so the bill refers to its
	 * stored id, and the template is saved before the bill so that a new template id is already in
	 * recurId. MaxBillsException only shows an error message, leaving the bill unsaved;
	 * InvalidCurrencyException goes to the caller.
	 */
	public void saveBill() throws InvalidCurrencyException {
		BillDao billDao = ((AppComponent2) getBillHost()).getBillDao();
		try {
			if (monthlyBill.ref != null && monthlyBill.ref.id < 0) {
				monthlyBill.ref.id = ((AppComponent2) getBillHost()).getBillRepository().insertContact(
						monthlyBill.ref, ((AppComponent2) getBillHost()).getInstanceId());
			}

			saveRecurBill();
			insertOrUpdateBill(billDao);

			if (monthlyBill.recurId >= 1 && monthlyBill.id >= 1) {
				((DefaultRecurSaver) recurSaver).updateRecurBill(monthlyBill.recurId);
			}
		}
		catch (MaxBillsException e) {
			ErrorToaster.show(getHostActivity(), StringRes.error_max_bills_exceeded);
		}
	}

	/**
	 * On an invalid currency, logs the error, switches the bill to the default currency and saves
	 * once more; a second failure is logged and rethrown unchecked.
	 */
	public final void saveBillWithRetry() {
		try {
			saveBill();
		}
		catch (InvalidCurrencyException e) {

			String msg = ((SharedPrefsHelper) prefsHelper).getSelectedInstanceId() +
					", BillDetailFrag.saveBill() Error: " +
					e.getMessage();

			AppUtils.log(getHostActivity(), msg, true);
			((AnalyticsTracker) analytics).logError(msg, e);

			// retry once with the default wallet
			monthlyBill.currencyId = ((AppComponent2) getBillHost())
					.getDefaults().getDefaultCurrencyId();

			try {
				saveBill();
			}
			catch (InvalidCurrencyException e1) {

				String msg1 = ((SharedPrefsHelper) prefsHelper).getSelectedInstanceId() +
						", BillDetailFrag.saveBill() (again) App Crashing Error: " +
						e1.getMessage();
				AppUtils.log(getHostActivity(), msg1, true);
				((AnalyticsTracker) analytics).logError(msg1, e1);
				throw new RuntimeException(e1);
			}
		}
	}

	public final void insertOrUpdateBill(BillDao billDao) throws InvalidCurrencyException,
			MaxBillsException {
		// An id below 1 means the bill has never been stored; the insert assigns the id, which
		// then switches later saves to updates.
		if (monthlyBill.id < 1) {
			monthlyBill.id = billDao.insertBill(monthlyBill,
					((AppComponent2) getBillHost()).getInstanceId(), true);

			Toast toast = Toast.makeText(getHostActivity(), getHostActivity().getString(StringRes
					.bill_added), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 5, 5);
			toast.show();

			((AnalyticsTracker) analytics).trackEvent(Analytics.Category.UI, Analytics.Action.Create, Analytics.Label
					.Bills);
			String msg = String.format("Create Bill, recur: %1$s", monthlyBill.recurId);
			AppUtils.log(getHostActivity(), msg, true);
		}
		else {

			if (getActivity() instanceof BillDetailActivity) {
				// The paid state is taken from the detail activity's checkbox only on update and
				// only inside that activity.
				monthlyBill.paid = ((BillDetailActivity) getActivity())
						.isCheckboxChecked();
			}

			billDao.updateBill(monthlyBill);
			Toast toast = Toast.makeText(getHostActivity(), getHostActivity().getString(StringRes
					.bill_saved), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 5, 5);
			toast.show();
			((AnalyticsTracker) analytics).trackEvent(Analytics.Category.UI, Analytics.Action.Update, Analytics.Label
					.Bills);
			String msg = String.format("Update Bill, recur: %1$s", monthlyBill.recurId);
			AppUtils.log(getHostActivity(), msg, true);
		}
	}

	public final void saveRecurBill() {
		if (recurBill == null) {
			return;
		}

		// Copies the bill's current values into the template before it is stored.
		copyToRecur(recurBill);

		recurBill.labelIds = monthlyBill.labelIds;

		if (recurBill.id > 0) {
			getBillRepository().updateRecurringBill(recurBill, recurBill.version);
		}
		else {
			recurBill.id = getBillRepository().insertRecurringBill(recurBill,
					((AppComponent2) getBillHost()).getInstanceId());

			// Links the bill to the newly inserted template so the bill's own save records the
			// link.
			monthlyBill.recurId = recurBill.id;
		}
	}

	/**
	 * Returns false on every path. The callback runs only after a direct save; an invalid form
	 * runs nothing, and the dialog path hands the callback to SaveCallback.
	 */
	public boolean saveThen(Callback callback) {

		readFormIntoBill();

		if (!isInputValid()) {
			return false;
		}

		AbstractItem re = getRecurLinkFragment().getRecurrence();
		// A recurrence chosen in the link fragment wins; otherwise a saved bill that had a
		// recurrence asks before unlinking when the flag is on, and in all other cases the link is
		// cleared to 0.
		if (re != null && re.id >= 1) {
			monthlyBill.recurId = re.id;
		}
		else if (monthlyBill.id > 0 && monthlyBill.recurId > 0
				&& ((FeatureFlags) featureFlags).shouldConfirmRecurRemoval()) {

			SaveCallback saveCallback = new SaveCallback(this, callback);
			new RecurRemoveDialog(getActivity(), saveCallback, getResources()
					.getStringArray(ArrayIds.bill_rpt_remove), getString(StringRes
					.bill_rpt_remove)).show();

			return false;

		}
		else {
			monthlyBill.recurId = 0;
		}

		saveBillWithRetry();
		callback.onComplete();

		return false;
	}

	/**
	 * Outside the list activity, the host's result is set first; it then opens the detail activity
	 * on page 2 for the bill's id with request 11.
	 */
	public static void openBillList(BillDetailFragment frag) {
		if (!(frag.getActivity() instanceof BillListActivity)) {
			// Outside the list activity the host's result is set to RESULT_OK.
			frag.getHostActivity().setResultCode(Activity.RESULT_OK);
		}

		long billId = frag.monthlyBill.id;

		Intent intent = new Intent(frag.getActivity(), ((ActivityClasses) frag
				.activityRouter).getBillDetailActivity());
		intent.putExtra("item_id", billId);
		intent.putExtra("viewPagerPosition", 2);
		frag.startActivityForResult(intent, 11);
	}

	/**
	 * Opens the recurring bills list with the given id as an extra, without waiting for a result.
	 */
	public void openRecurBill(long recurId) {
		Intent intent = new Intent(getHostActivity(), ((ActivityClasses) activityRouter)
				.getRecurBillsListActivity());
		intent.putExtra("recurBillId", recurId);
		startActivity(intent);
	}

	@Override public void onWalletChanged(int index, long walletId) {
		// Keeps the bill and the amount field on the same wallet.
		monthlyBill.currencyId = walletId;
		amountFragment.setWalletId(walletId);
	}

	public final void copyToRecur(RecurringBill recurBill) {
		recurBill.ref = monthlyBill.ref;
		recurBill.categoryId = monthlyBill.categoryId;
		recurBill.type = monthlyBill.type;
		recurBill.amount = monthlyBill.amount;
		recurBill.notes = monthlyBill.notes;
		recurBill.notifyDays = monthlyBill.notifyDays;

		// The template stores the number of days between the bill date and due date fields instead
		// of fixed dates.
		recurBill.dueDays = DateUtils.daysBetween(billDateFragment.getDate(),
				dueDateFragment.getDate());


		recurBill.currencyId = monthlyBill.currencyId;

		recurBill.labelIds = monthlyBill.labelIds;
	}

	/** Asks for confirmation, then deletes the saved bill. */
	public void confirmDelete(final Callback callback) {

		// An unsaved bill has nothing to delete, so only a message is shown.
		if (monthlyBill.id < 1) {
			AppUtils.showToast(getHostActivity(), getHostActivity().getString(StringRes
					.bill_delete_unsaved), Toast.LENGTH_SHORT);
			return;
		}

		final DialogInterface.OnClickListener onClickListener = new DialogInterface
				.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {

				// The callback runs only when the delete reports success; otherwise an error
				// message is shown.
				if (((AppComponent2) getBillHost()).getBillDao().deleteBill(monthlyBill.id)) {
					AppUtils.showToast(getHostActivity(), getHostActivity().getString(StringRes
							.bill_deleted), Toast.LENGTH_SHORT);
					callback.onComplete();
				}
				else {
					AppUtils.showMessage(getHostActivity(), getString(StringRes
							.bill_delete_unsaved), null);
				}
			}
		};

		AppUtils.showConfirmDialog(getHostActivity(), onClickListener, getString(StringRes
				.bill_delete_single_warn));
	}

	public void onDateChanged(DateFragment frag, LocalDateTime dt) {
		// fills the other date when it is still empty
		try {
			// Matches by instance or by fragment id, so an equal fragment that is a different
			// instance is still recognised.
			if (frag == billDateFragment || frag.getId() == billDateFragment.getId()) {
				// A new bill date fills the due date only while the due date is empty.
				if (dueDateFragment.getDate() == null) {
					dueDateFragment.setIconAndDate(DateUtils.toDateKey(dt),
							StringRes.bill_duedt, DrawableRes
									.ic_vector_calendar_tick);
				}

			}
			else if (frag == dueDateFragment || frag.getId() == dueDateFragment.getId()) {
				// A due date also sets the bill date when the bill date is empty or not edited
				// separately, which keeps the two equal in the default mode.
				if (billDateFragment.getDate() == null || !editBillDate) {
					billDateFragment.setDateOrHint(DateUtils.toDateKey(dt), StringRes
							.bill_date);
				}
			}
		}
		catch (Exception e) {
			SqlClauses.logError(e, SqlClauses.newBuilder("onDateChanged. Error: "));
		}
	}
}
