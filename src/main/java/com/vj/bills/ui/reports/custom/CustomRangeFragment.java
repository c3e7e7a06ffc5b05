/*
 * Fragment with previous and next arrows and a label button for choosing a report date range from
 * the CustomRange values. The label opens a single-choice dialog whose pick arrives in
 * onPeriodSelected: a preset is applied directly, while CUSTOM starts a two-step date picker,
 * first the from date and then the to date. Arrow clicks shift the range by one step. Each applied
 * change is reported as from and to date keys to a RangeListener found on the parent fragment or
 * the host activity. The chosen range's ordinal is kept across recreation under "selectedPeriod".
 */
package com.vj.bills.ui.reports.custom;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.vj.cats.common.CustomRange;

import org.joda.time.LocalDateTime;

import unnamed.AbstractItemFragment;
import unnamed.AppUtils;
import unnamed.DateUtils;
import unnamed.DatePickerDialog;
import unnamed.FilterListener;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;

public class CustomRangeFragment extends AbstractItemFragment
        implements View.OnClickListener, FilterListener {

    /**
     * Holds the from date picked in the first step; null while that step is still pending.
     */
    public LocalDateTime  customFromDate;
    public ImageButton    nextButton, previousButton;
    public Button         labelButton;
    /**
     * Filled in bindViews with all CustomRange values; array positions match the dialog positions
     * built in onClick.
     */
    public CustomRange[]  ranges;
    /**
     * Currently applied range; null until it is set, restored or chosen.
     */
    public CustomRange    range;

    @Override
    public int getLayoutResId(){
        return LayoutRes.custom_range_fragment;
    }

    @Override public void onPeriodSelected(int which) {
        CustomRange selectedRange = ranges[which];

        if (selectedRange == CustomRange.CUSTOM) {
            // CUSTOM is not applied here; the listener is notified only after both dates have been
            // picked.
            showDatePicker(null);
        } else {
            range = selectedRange;
            updateLabel();
            getRangeListener().onCustomRangeSet(range.fromDate(), range.toDate());
        }
    }

    public void setCustomRange(int fromDateKey, int toDateKey) {
        // The given keys are only used when no range is set; an existing range keeps its dates and
        // only the label is refreshed.
        if(range == null){
            CustomRange.custom(
                DateUtils.startOfDayFromKey(fromDateKey), DateUtils.startOfDayFromKey(toDateKey));
            range = CustomRange.CUSTOM;
        }
        updateLabel();
    }

    public final RangeListener getRangeListener(){
        try {
            // The parent fragment takes priority over the activity; the method returns null when
            // neither implements RangeListener.
            if(getParentFragment() != null && getParentFragment() instanceof RangeListener)
                return (RangeListener) getParentFragment();

            else if(getActivity() != null && getActivity() instanceof RangeListener)
                return (RangeListener) getActivity();
        } catch (Exception e) {
            try {
                // Logging errors are swallowed so the fallback cast below still runs.
                Crashlytics.logException(e);
            } catch (Throwable th) {
            }
            try {
                // If this cast of the activity also fails, the error is logged and null is
                // returned.
                return (RangeListener) getActivity();
            } catch (Exception ee) {
                try {
                    Crashlytics.logException(ee);
                    return null;
                } catch (Throwable th) {
                    return null;
                }
            }
        }
        return null;
    }

    public final void shiftPeriod(int forward) {
        // A preset is first passed to CustomRange.custom and range switches to CUSTOM, so later
        // shifts always work on CUSTOM.
        if(range != CustomRange.CUSTOM){
            CustomRange.custom(range);
            range = CustomRange.CUSTOM;
        }
        
        // A zero step performs only that conversion; showDatePicker calls it this way before
        // storing its own dates.
        if(forward == 0) return;

        LocalDateTime newFromDate, newToDate;
        // period ordinal 0 moves by days, ordinal 2 by whole months
        switch(range.getPeriod().ordinal()){
            case 0:
                // For example, 3 to 9 March shifted by 1 becomes 4 to 10 March.
                newFromDate = range.from().plusDays(forward);
                newToDate = range.to().plusDays(forward);
                break;

            case 2:
                // Month shifts snap to whole months: 15 Jan to 20 Feb shifted by 1 becomes 1 Feb
                // to 31 Mar.
                newFromDate = range.from().plusMonths(forward).dayOfMonth().withMinimumValue();
                newToDate = range.to().plusMonths(forward).dayOfMonth().withMaximumValue();
                break;

            default:
                throw new IllegalArgumentException("vj not supported yet..! :)");
        }

        // range stays CUSTOM, and the label and the listener read its from and to values
        // afterwards.
        CustomRange.custom(newFromDate, newToDate);
        updateLabel();
    }

    public void updateLabel() {
        // Requires a non-null range and a labelButton bound by bindViews.
        String from = DateUtils.formatShortDate(range.from());
        String to = DateUtils.formatShortDate(range.to());

        String periodLabel = getString(StringRes.period_custom_range, from, to);

        labelButton.setText(periodLabel);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // Arrow clicks fall through to notify the listener. The label branch returns early because
        // its choice arrives later in onPeriodSelected.
        if (nextButton == v) {
            shiftPeriod(1);

        } else if (previousButton == v) {
            shiftPeriod(-1);


        } else{
            String[] periodLabels = new String[ranges.length];
            // Stays -1 when range is null or not among the listed values.
            int selectedIndex = -1;
            for (int i = 0; i < periodLabels.length; i++) {
                periodLabels[i] = getString(ranges[i].getLabelResid());
                if(ranges[i] == range )
                    selectedIndex = i;
            }
            
            AppUtils.showSingleChoiceDialog(getActivity(),
                    getString(StringRes.period_custom_range_title),
                    periodLabels, selectedIndex, this);

            return;
        }

        getRangeListener().onCustomRangeSet(range.fromDate(), range.toDate());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("selectedPeriod")) {
            // The THIS_MONTH ordinal is only getInt's fallback, since the key was checked just
            // above.
            int selectedItemIndex = savedInstanceState.getInt("selectedPeriod", CustomRange.THIS_MONTH.ordinal());
            range = CustomRange.values()[selectedItemIndex];
        }


        return view;
    }


    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (range != null) {
            // Only the enum ordinal is saved, not the dates held by CUSTOM.
            outState.putInt("selectedPeriod", range.ordinal());
        }
    }

    @Override
    public void bindViews() {
        nextButton = (ImageButton) findView(IdRes.custom_range_fragment_next);
        previousButton = (ImageButton) findView(IdRes.custom_range_fragment_previous);
        labelButton = (Button) findView(IdRes.custom_range_fragment_label);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        labelButton.setOnClickListener(this);

        // ranges is assigned together with the views, so onClick and onPeriodSelected depend on
        // bindViews having run.
        ranges = CustomRange.values();
    }

    /**
     * Called with null for the from step and again, from inside the listener, with the picked date
     * for the to step.
     */
    public final void showDatePicker(LocalDateTime fromDate) {
        customFromDate = fromDate;
        DatePickerDialog.Listener listener = new DatePickerDialog.Listener() {
            @Override public void onDateSet(DatePicker picker, int year, int month, int day) {
                LocalDateTime selectedDate = DateUtils.newDate(year, month, day);
                // The first pick becomes the from date and opens the to-date picker.
                if(customFromDate == null){
                    showDatePicker(selectedDate);
                    return;
                }

                // The to date must be strictly later than the from date. An equal or earlier pick
                // shows a toast and reopens the to-date picker with the same from date.
                if(selectedDate.isAfter(customFromDate)){
                    // Converts range to CUSTOM before the new dates are stored.
                    shiftPeriod(0);
                    CustomRange.custom(customFromDate, selectedDate);
                    updateLabel();
                    getRangeListener().onCustomRangeSet(range.fromDate(), range.toDate());
                    
                } else {
                    Toast toast = Toast.makeText(getActivity(), getString(StringRes.period_custom_enter_to), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 5, 5);
                    toast.show();
                    showDatePicker(customFromDate);
                }
            }

            // Cancelling leaves the current range and label unchanged.
            @Override public void onCancel() {

            }
        };

        String title = (customFromDate == null)?getString(StringRes.period_custom_enter_from)
                : getString(StringRes.period_custom_enter_to);
        
        // Both pickers open at the current range's from date, so range must be non-null here.
        new DatePickerDialog(getHostActivity(), title, listener,
                range.from().getYear(), range.from().getMonthOfYear(), range.from().getDayOfMonth()).show();
    }

    public void setRange(CustomRange range) {
        this.range = range;
    }

    public CustomRange getRange() {
        return range;
    }

    /**
     * Receives the applied range as integer date keys.
     */
    public interface RangeListener {
        void onCustomRangeSet(int fromDateKey, int toDateKey);
    }
}
