/*
 * Shows a date field for an item form, with a today shortcut, a date picker dialog and a label
 * that shows either the hint or the word today. Dates come in as integer keys: setDateOrHint and
 * setIconAndDate show a key above 1000 as a date. Any other key leaves the field empty and shows
 * the today button unless todayHidden is set. Choosing a date, either in the dialog or with the
 * today button, calls showDate to store and display it, then notifyDateChanged to inform a
 * listening parent fragment or activity. selectedDate is the shared state read by getDate and
 * validate.
 */
package com.vj.cats.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.LocalDateTime;

import unnamed.AbstractItemFragment;
import unnamed.BillDetailFragment;
import unnamed.ColorCompat;
import unnamed.DatePickerDialogWrapper;
import unnamed.DateUtils;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.SqlClauses;
import unnamed.StringRes;

public class DateFragment extends AbstractItemFragment implements View.OnTouchListener, View.OnClickListener {
    /**
     * Captured once when the fragment is created. It is the picker's default, the today button's
     * date and the value showDate compares against.
     */
    public LocalDateTime today = DateUtils.today();
    public EditText dateEditText;
    public ImageView iconView;
    public TextView todayLabel;
    public TextView todayButton;
    /**
     * String resource used as the field hint, as the validation error text and, when showHint is
     * set, as the label under the date.
     */
    public int hintResId;
    public boolean todayHidden;
    /**
     * Stays null until showDate runs.
     */
    public LocalDateTime selectedDate = null;
    public boolean showHint;

    public interface DateChangeListener {
        void onDateChanged(DateFragment frag, LocalDateTime date);
    }

    public void setDateOrHint(int dateCode, int hint) {
        this.hintResId = hint;
        this.dateEditText.setHint(this.hintResId);

        // Keys of 1000 or below mean no date; for example, 0 shows only the hint.
        if (dateCode > 1000) {
            this.showDate(DateUtils.startOfDayFromKey(dateCode));
        } else {
            if (this.todayHidden)
                this.todayButton.setVisibility(View.GONE);
            else
                this.todayButton.setVisibility(View.VISIBLE);

            this.todayLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        this.iconView = (ImageView) findView(IdRes.cat_date_imageView_icon);
        this.dateEditText = (EditText) findView(IdRes.cat_date_edittext_date);
        this.dateEditText.setOnTouchListener(this);
        this.todayButton = (TextView) this.rootView.findViewById(IdRes.cat_date_edittext_today);
        this.todayButton.setOnClickListener(this);
        this.todayLabel = (TextView) findView(IdRes.cat_date_edittext_today_label);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.details_date_frag;
    }

    public LocalDateTime getDate() {
        return getSelectedDate();
    }

    public LocalDateTime getSelectedDate() {
        return this.selectedDate;
    }

    public boolean validate() {
        try {
            // The key conversion serves only as a check: any exception marks the field invalid and
            // shows the hint text as the error.
            DateUtils.toDateKey(this.selectedDate);
            return true;
        } catch (Exception e) {
            this.dateEditText.setError(getString(this.hintResId));
            this.dateEditText.requestFocus();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.dateEditText) {
            // The picker opens on the shown date, or on today when no date has been set.
            LocalDateTime date = this.today;
            if (this.selectedDate != null)
                date = this.selectedDate;

            DatePickerDialogWrapper dpd = new DatePickerDialogWrapper(this.getHostActivity(), dateListener, date.getYear(),
                    date.getMonthOfYear(), date.getDayOfMonth());
            dpd.show();
        } else if (v == this.todayButton) {
            this.showDate(this.today);
            this.notifyDateChanged(this.today);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return false;

        this.onClick(v);
        return true;
    }

    /**
     * Cancelling keeps the current date. A chosen date is shown and reported in the same way as a
     * press of the today button.
     */
    public DatePickerDialogWrapper.Listener dateListener = new DatePickerDialogWrapper.Listener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            LocalDateTime date = DateUtils.newDate(year, monthOfYear, dayOfMonth);
            showDate(date);
            notifyDateChanged(date);
        }
    };

    public void setIconAndDate(int dateCode, int hint, int iconResource) {
        // Sets the icon before the date so that both are in place after a single call.
        this.iconView.setImageDrawable(ColorCompat.getDrawable(this.getContext(), iconResource));
        this.setDateOrHint(dateCode, hint);
    }

    public final void notifyDateChanged(LocalDateTime date) {
        // The parent fragment takes precedence over the activity as listener
        try {
            if (this.getParentFragment() instanceof DateChangeListener)
                ((DateChangeListener) this.getParentFragment()).onDateChanged(this, date);
            else if (this.getActivity() instanceof DateChangeListener)
                ((DateChangeListener) this.getActivity()).onDateChanged(this, date);
        } catch (Exception e) {
            // An exception thrown by a listener is logged here instead of reaching the click or
            // dialog callback that called this method.
            SqlClauses.logError(e, SqlClauses.builder("fireOnDateChanged error: "));
        }
    }

    public final void showDate(LocalDateTime date) {
        this.selectedDate = date;
        String dateString = DateUtils.formatFullDate(date);
        this.dateEditText.setText(dateString);
        this.dateEditText.setError(null);
        // Once a date is shown the today button is hidden; only setDateOrHint with a key of 1000
        // or below shows it again.
        this.todayButton.setVisibility(View.GONE);

        // The label is chosen in this order: showHint wins, then a date equal to the captured
        // today shows the today text, and any other date hides the label. equals compares the full
        // LocalDateTime values.
        if (this.showHint) {
            this.todayLabel.setVisibility(View.VISIBLE);
            this.todayLabel.setText(this.hintResId);
        } else if (this.selectedDate.equals(this.today)) {
            this.todayLabel.setVisibility(View.VISIBLE);
            this.todayLabel.setText(StringRes.period_today);
        } else {
            this.todayLabel.setVisibility(View.GONE);
        }
    }
}
