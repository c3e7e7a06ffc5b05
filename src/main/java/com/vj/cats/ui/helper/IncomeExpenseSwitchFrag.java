/*
 * Shows two toggle-style text buttons, one for income and one for expense, and tracks which item
 * type they select. It can also allow a state where both buttons are selected, which stands for no
 * type. onCreateView inflates the layout and attaches click listeners to both buttons, so it must
 * run before configure, which styles and labels those buttons. resolveSelection turns a button
 * press into a new type by reading and changing each view's selected flag through select and
 * deselect, so that flag is the state the class keeps.
 */
package com.vj.cats.ui.helper;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vj.app.contract.Analytics;
import com.vj.bills.db.data.AbstractItem;

import javax.inject.Inject;

import unnamed.BaseFragment;
import unnamed.ColorRes;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.IncomeClickListener;
import unnamed.LayoutRes;
import unnamed.TypeSwitchClickListener;

public class IncomeExpenseSwitchFrag extends BaseFragment {

    public View rootView;
    public SwitchListener listener;
    public AbstractItem.Type type;
    /**
     * When true, a null type is valid and is shown by having both buttons selected.
     */
    public boolean allowNull;

    public IncomeExpenseSwitchFrag() {
    }

    public TextView incomeButton;

    public TextView expenseButton;

    @Inject
    public Analytics analytics;

    public static interface SwitchListener {
    }

    public void configure(AbstractItem.Type type, boolean allowNull, SwitchListener
            switchListener, int incomeButtonText, int expenseButtonText) {

        // Null is rejected unless allowNull is set, because the only way to show null is the
        // both-selected state.
        if (type == null && !allowNull)
            throw new IllegalArgumentException("Idiot..!");

        this.type = type;
        this.allowNull = allowNull;
        this.listener = switchListener;

        // Null selects both buttons, PAY_WITHDRAW selects only expense, and any other type selects
        // only income.
        if (this.type == null) {
            select(expenseButton);
            select(incomeButton);
        } else if (this.type == AbstractItem.Type.PAY_WITHDRAW) {
            select(expenseButton);
            deselect(incomeButton);
        } else {
            deselect(expenseButton);
            select(incomeButton);
        }

        // The ints are string resource ids, and getString needs the fragment to be attached.
        expenseButton.setText(getString(expenseButtonText));
        incomeButton.setText(getString(incomeButtonText));
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public final void deselect(TextView theTextView) {
        theTextView.setSelected(false);
        theTextView.setTextColor(getResources().getColor(ColorRes.m_SlateGray));
        theTextView.setTypeface(null, Typeface.NORMAL);
        theTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_stat_untick, 0, 0, 0);
    }

    /**
     * The selected flag set here is what resolveSelection reads later, so the styling and the
     * state always change together.
     */
    public final void select(TextView theTextView) {
        theTextView.setSelected(true);
        theTextView.setTextColor(Color.WHITE);
        theTextView.setTypeface(null, Typeface.BOLD);
        theTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_stat_tick, 0, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.income_expense_frag, container, false);

        expenseButton = (TextView) findView(IdRes.button_expense);
        expenseButton.setOnClickListener(new TypeSwitchClickListener(this));
        incomeButton = (TextView) findView(IdRes.button_income);
        incomeButton.setOnClickListener(new IncomeClickListener(this));

        return rootView;
    }

    /**
     * Toggles the pressed button against the other one and returns the resulting type,
     * or null when both end up selected and null is allowed.
     */
    public final AbstractItem.Type resolveSelection(TextView pressedButton, TextView otherButton,
                                                    AbstractItem.Type pressedButtonType,
                                                    AbstractItem.Type otherButtonType) {

        // Example with allowNull and both buttons selected: pressing income deselects it and
        // returns the expense type. Pressing income again selects it, and because expense is still
        // selected the method returns null.
        if (pressedButton.isSelected()) {
            if (otherButton.isSelected()) {
                deselect(pressedButton);
                return otherButtonType;
            } else {
                // At least one button stays selected: deselecting the only selected button moves
                // the selection to the other one.
                deselect(pressedButton);
                select(otherButton);
                return otherButtonType;
            }
        } else {
            select(pressedButton);
            // Without allowNull the other button is cleared, so exactly one button ends up
            // selected.
            if (allowNull && otherButton.isSelected()) {
                return null;
            } else {
                deselect(otherButton);
                return pressedButtonType;
            }
        }
    }
}
