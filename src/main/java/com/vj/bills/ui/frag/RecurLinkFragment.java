/*
 * Shows a card summarizing the recurrence linked to a bill, or only an add button when there is
 * none. The host sets the fragment through setHost, and findViews must run before bindRecurrence
 * so the views exist. bindRecurrence fills the payee, frequency and end-date lines. Clicks then
 * view, list or remove that recurrence, or open an option dialog whose answer comes back through
 * onOptionSelected. Every action casts host to BillDetailFragment, so the host must be one, and
 * the results of started activities return to that fragment under request code 52.
 */
package com.vj.bills.ui.frag;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.data.Repeat;
import com.vj.bills.ui.RecurDetailsForBillsActivity;

import org.joda.time.LocalDateTime;

import unnamed.ArrayRes;
import unnamed.BillDetailFragment;
import unnamed.DateUtils;
import unnamed.FileUtils;
import unnamed.IdRes;
import unnamed.LayoutFragment;
import unnamed.LayoutRes;
import unnamed.OnOptionSelectedListener;
import unnamed.RecurringBill;
import unnamed.RecurringItem;
import unnamed.RepeatingItem;
import unnamed.BillRecord;
import unnamed.StringRes;

public class RecurLinkFragment extends LayoutFragment implements View.OnClickListener, OnOptionSelectedListener {

    public Button addButton;
    public CardView cardView;
    public ImageButton viewButton;
    public TextView payeeText, everyText, endDateText;
    public ImageButton listButton;
    public ImageButton removeButton;

    /**
     * Current recurrence, or null when none is linked; remove clears it and the host reads it back
     * through getRecurrence.
     */
    public RepeatingItem recurrence;
    public Host host;

    @Override
    public int getLayoutResource() {
        return LayoutRes.recur_link_frag;
    }

    @Override
    public void findViews() {
        addButton = (Button) findView(IdRes.recur_link_frag_button_add);
        viewButton = (ImageButton) findView(IdRes.recur_link_frag_button_view);
        listButton = (ImageButton) findView(IdRes.recur_link_frag_button_list);
        removeButton = (ImageButton) findView(IdRes.recur_link_frag_button_remove);

        payeeText = (TextView) rootView.findViewById(IdRes.recur_link_frag_text_payee);
        everyText = (TextView) rootView.findViewById(IdRes.recur_link_frag_text_every);
        endDateText = (TextView) rootView.findViewById(IdRes.recur_link_frag_text_end_date);
        cardView = (CardView) rootView.findViewById(IdRes.recur_link_frag_cardView);

        addButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public RepeatingItem getRecurrence() {
        return recurrence;
    }

    /**
     * A null recurrence shows only the add button; otherwise the card replaces the button and its
     * text lines are rebuilt.
     */
    public void bindRecurrence(RepeatingItem recurrence) {
        this.recurrence = recurrence;
        if (this.recurrence == null) {
            showHide(addButton, cardView);
            return;
        }

        // The payee line appears only when the recurrence's payee differs from the contact picked
        // in the host's contact fragment; it stays hidden with no host, no payee reference, no
        // picked contact or the same id.
        if (host != null && recurrence != null && recurrence.ref != null) {
            BillRecord contact = ((BillDetailFragment) host).getContactFragment().selectedContact;
            if (contact == null || contact.id == recurrence.ref.id) {
                payeeText.setVisibility(View.GONE);
            } else {
                payeeText.setVisibility(View.VISIBLE);
                payeeText.setText(recurrence.ref.name);
            }
        } else {
            payeeText.setVisibility(View.GONE);
        }

        showHide(cardView, addButton);
        // The label comes from the repeat array at the enum's ordinal, so the array must list
        // entries in the same order as the Repeat constants.
        String sel = getResources().getStringArray(ArrayRes.repeat_array)[this.recurrence.repeat.ordinal()];
        String desc = getString(StringRes.bills_recur_desc, this.recurrence.frequency, sel);
        everyText.setText(desc);

        String txt;
        // With hasDueDate, dueDate fills the ends-count string; otherwise a valid dueDate is read
        // as a date key and shown as a full date; failing both, the "no end" text is shown.
        if (this.recurrence.hasDueDate()) {
            txt = getString(StringRes.bill_ends_count, this.recurrence.dueDate);
        } else if (this.recurrence.hasValidDueDate()) {

            txt = DateUtils.formatFullDate(DateUtils.parseDateKey(this.recurrence.dueDate));

            txt = getString(StringRes.bill_repeat_until_value, txt);
        } else {
            txt = getString(StringRes.bill_end_none);
        }
        endDateText.setText(txt);
        // Styles the frequency and end-date lines according to the recurrence's active flag.
        FileUtils.setActiveState(this.recurrence.active, new TextView[]{everyText, endDateText});
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            final String[] typeArray = getResources().getStringArray(ArrayRes.recur_config_add_options);
            // Preselected index -1 opens the dialog with no option chosen; the picked position
            // arrives in onOptionSelected.
            FileUtils.showOptionsDialog(getActivity(), getString(StringRes.recur_link_add_label), typeArray, -1, this);
        } else if (v == viewButton) {
            BillDetailFragment fragment = (BillDetailFragment) host;
            // The form is read into the bill first so edits made on screen are not lost while the
            // details activity is open.
            fragment.readFormIntoBill();
            // Throws ClassCastException if the linked recurrence is not a RecurringBill.
            fragment.recurBill = (RecurringBill) recurrence;
            Intent intent = new Intent(fragment.getActivity(), RecurDetailsForBillsActivity.class);
            intent.putExtra("recurrEntity", recurrence);
            fragment.startActivityForResult(intent, 52);
        } else if (v == listButton) {
            ((BillDetailFragment) host).openRecurBill(recurrence.id);
        } else if (v == removeButton) {
            // Only the local reference and the views change; nothing is deleted here.
            recurrence = null;
            showHide(addButton, cardView);
        }
    }

    public final void showHide(View view1, View view2) {
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
    }

    @Override
    public void onOptionSelected(int pos) {
        // Position 0 opens the host's recurrence editor; any other position builds a recurring
        // bill from the bill being edited.
        if (pos == 0) {
            ((BillDetailFragment) host).openRecurrenceEditor();
        } else {
            BillDetailFragment fragment = (BillDetailFragment) host;
            fragment.readFormIntoBill();
            // When the form is invalid nothing happens and no activity starts.
            if (fragment.isInputValid()) {
                fragment.monthlyBill.categoryId = fragment.categoryFragment.getCategoryId();
                RecurringItem bill = fragment.monthlyBill;
                AbstractItem.Type type = fragment.amountFragment.getType();

                RecurringBill item = new RecurringBill(bill.amount, bill.ref, bill.currencyId, bill.categoryId);
                item.type = type;
                item.notes = bill.notes;
                item.notifyDays = bill.notifyDays;

                // Default suggestion: repeat every month, starting one month after the bill
                item.frequency = 1;
                item.repeat = Repeat.MONTH;
                LocalDateTime startTime = RepeatingItem.toDateTime(bill.billDate);
                // The first occurrence falls one month after the bill date, e.g. a bill dated 10
                // March starts the recurrence on 10 April.
                item.startDateKey = DateUtils.toDateKey(startTime.plusMonths(1));

                LocalDateTime dueTime = RepeatingItem.toDateTime(bill.dueDate);
                // Keeps the bill's gap between bill date and due date, e.g. bill on the 1st and
                // due on the 11th gives dueDays 10.
                item.dueDays = DateUtils.daysBetween(startTime, dueTime);

                item.dueDate = -1;
                // Assigns the bill's own list reference, so both objects share one label list.
                item.labelIds = bill.labelIds;
                Intent intent = new Intent(fragment.getActivity(), RecurDetailsForBillsActivity.class);
                intent.putExtra("recurrEntity", item);
                fragment.startActivityForResult(intent, 52);
            }
        }
    }

    /**
     * Marker interface with no methods; the actual calls go through the BillDetailFragment cast.
     */
    public interface Host {
    }

    public interface RecurLinkListener extends Host {
    }
}
