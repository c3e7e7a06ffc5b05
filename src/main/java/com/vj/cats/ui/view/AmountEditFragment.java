/*
 * Edits a money amount inside an item form. It offers a text field, a calculator launcher and a
 * pair of buttons that show whether the amount is paid or received, and lets the user flip that
 * choice. initViews looks up the views and then applies defaults through setDefaults and
 * configure, which need those views to exist. The sign is not stored anywhere: getSignedAmount and
 * getType work it out from which of the two buttons is visible, and setType changes that
 * visibility. Values are written back through setAmountText, using the shared plainFormat plus the
 * useAbsolute and colorizeText settings from configure.
 */
package com.vj.cats.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vj.bills.db.data.AbstractItem;
import com.vj.calculator.Calculator;

import java.text.DecimalFormat;
import java.util.Locale;

import unnamed.AbstractItemFragment;
import unnamed.AppComponent2;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.NumberFormatUtils;
import unnamed.SqlClauses;
import unnamed.StringRes;
import unnamed.StringUtils;
import unnamed.TypeChangeListener;

public class AmountEditFragment extends AbstractItemFragment implements View.OnClickListener {

    /**
     * Both formats are built with an English locale so the decimal separator is a dot, which
     * Double parsing elsewhere can read back. plainFormat shows 2 to 4 decimals without grouping,
     * so 1234.5 becomes 1234.50. groupedFormat adds thousands grouping, giving 1,234.50.
     */
    public static final DecimalFormat plainFormat;
    public static final DecimalFormat groupedFormat;

    static {
        Locale locale = new Locale("en");
        plainFormat = (DecimalFormat) DecimalFormat.getNumberInstance(locale);
        plainFormat.applyPattern("###0.00##");

        groupedFormat = (DecimalFormat) DecimalFormat.getNumberInstance(locale);
        groupedFormat.applyPattern("###,##0.00");
    }

    public EditText amountEditText;
    public TextView payButton;
    public TextView receiveButton;
    public TextView amountLabel;
    public View calculatorButton;
    /**
     * Request code used to start the calculator and matched in onActivityResult; it is set by
     * configure.
     */
    public int requestCode;
    public boolean useAbsolute;
    public boolean colorizeText;

    public AmountEditFragment() {
        super();
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.amount_edittext;
    }

    /**
     * Empty text gives 0, and any parse failure is logged and also gives 0.
     */
    public double getAmount() {
        try {
            String amount = this.amountEditText.getText().toString();
            return (StringUtils.hasText(amount) ? Double.parseDouble(amount) : 0.0d);
        } catch (Exception e) {
            SqlClauses.logError(e, SqlClauses.builder("Error: "));
        }

        return 0.0d;
    }

    public double getSignedAmount() {
        try {
            String amount = this.amountEditText.getText().toString();
            if (!StringUtils.hasText(amount))
                return 0.0d;

            double value = Double.parseDouble(amount);
            // Zero returns early so no sign rule is applied to it.
            if (value == 0)
                return 0.0d;

            // When the pay button is visible the value goes through
            // NumberFormatUtils.negativeAbsValue, and otherwise through absValue.
            boolean isPayButtonSelected = this.payButton.getVisibility() == View.VISIBLE;
            return (isPayButtonSelected ? NumberFormatUtils.negativeAbsValue(value) : NumberFormatUtils
                    .absValue(value));
        } catch (Exception e) {
            SqlClauses.logError(e, SqlClauses.builder("Error: "));
        }

        return 0.0d;
    }

    /**
     * Uses the same pay-button visibility test as getSignedAmount, so the type and the sign always
     * agree.
     */
    public AbstractItem.Type getType() {
        return (this.payButton.getVisibility() == View.VISIBLE ? AbstractItem.Type.RECEIVE_DEPOSIT :
                AbstractItem.Type.PAY_WITHDRAW);
    }

    @Override
    public void initViews() {
        this.calculatorButton = findView(IdRes.amountViewCalculator);
        this.calculatorButton.setOnClickListener(this);

        this.amountLabel = (TextView) findView(IdRes.amountTextLabel);
        this.amountEditText = (EditText) findView(IdRes.amountEditText);
        this.amountEditText.setHint(StringRes.amount_hint);

        this.payButton = (TextView) this.rootView.findViewById(IdRes.amountEditTextButtonIncome);
        this.payButton.setOnClickListener(this);
        this.receiveButton = (TextView) this.rootView.findViewById(IdRes.amountEditTextButtonExpense);
        this.receiveButton.setOnClickListener(this);

        // Sets request code 40, absolute amounts and no colouring; the two string ids become the
        // button labels through configure.
        this.setDefaults(40, StringRes.payable, StringRes.receivable);
    }

    /** Shows the symbol of the amount's currency as the field's label. */
    public void setWalletId(long walletId) {
        // The casts assume the host is a BaseActivity whose component is an AppComponent2, and
        // they throw otherwise.
        AppComponent2 component = (AppComponent2) ((BaseActivity) this.getActivity()).getComponent();
        this.amountLabel.setText(component.getCurrencyDao().getSymbol(walletId));
    }

    public void showCategoryName(long catId) {
        AppComponent2 component = (AppComponent2) ((BaseActivity) this.getActivity()).getComponent();
        String catName = component.getNameResolver().getName(catId);
        this.amountLabel.setText(catName);
    }

    public boolean validate() {
        String amount = this.amountEditText.getText().toString().trim();
        // Only empty or whitespace-only text fails. The error is shown on the field and focus
        // moves to it.
        if (amount.isEmpty()) {
            this.amountEditText.setError(getString(StringRes.amount_empty_warn));
            this.amountEditText.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave the field unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == this.requestCode) {
            String returnValue = data.getStringExtra("RESULT");
            double newValue;
            try {
                // The calculator's RESULT extra is parsed as a plain double first; if that throws,
                // it is parsed again with the same pattern plainFormat uses.
                newValue = Double.valueOf(returnValue);
            } catch (Exception e) {
                newValue = NumberFormatUtils.parseDouble(returnValue, "###0.00##");
            }
            this.setAmountText(newValue);
        }
    }

    @Override
    public void onClick(View button) {
        if (button == this.calculatorButton) {
            Intent intent = new Intent(getActivity(), Calculator.class);
            String currentValue = amountEditText.getText().toString();
            // The current text is passed only when it is not blank, so an empty field opens the
            // calculator without a starting value.
            if (!currentValue.trim().equals(""))
                intent.putExtra(Calculator.EXTRA_VALUE, currentValue);
            intent.putExtra("SDFDSFSDF", this.useAbsolute);

            // The host that starts the calculator, whether parent fragment, activity or this
            // fragment, receives the result through its own onActivityResult under this
            // requestCode.
            if (this.getParentFragment() != null)
                this.getParentFragment().startActivityForResult(intent, this.requestCode);
            else if (this.getActivity() != null)
                this.getActivity().startActivityForResult(intent, this.requestCode);
            else
                this.startActivityForResult(intent, this.requestCode);
        } else if (button == this.payButton) {
            // The visible pay button switches to PAY_WITHDRAW, which hides it and shows receive,
            // so the pair works as a single toggle.
            this.setType(AbstractItem.Type.PAY_WITHDRAW, true);
        } else if (button == this.receiveButton)
            this.setType(AbstractItem.Type.RECEIVE_DEPOSIT, true);
    }

    /**
     * The second argument goes to configure's receivableRes and the third to payableRes.
     */
    public void setDefaults(int requestCode, int receivableRes, int payableRes) {
        this.configure(requestCode, StringRes.amount_hint, receivableRes, payableRes, true, false);
    }

    public void configure(int requestCode, int amountHint, int receivableRes, int payableRes, boolean
            absoluteAmount, boolean colorize) {
        this.requestCode = requestCode;
        this.amountEditText.setHint(amountHint);
        this.receiveButton.setText(receivableRes); // Set the text
        this.payButton.setText(payableRes);
        this.useAbsolute = absoluteAmount;
        this.colorizeText = colorize;
    }

    public void setAmount(double amount, AbstractItem.Type type) {
        // With a null type both buttons end up hidden. Because the pay button is not visible,
        // getType then reports PAY_WITHDRAW and getSignedAmount takes the absValue path.
        if (type == null) {
            this.setType(AbstractItem.Type.PAY_WITHDRAW, false);
            this.payButton.setVisibility(View.GONE);
            this.receiveButton.setVisibility(View.GONE);
        } else {
            this.setType(type, false);
        }

        this.setAmountText(amount);
    }

    public final void setAmountText(double amount) {
        // Zero clears the field so that the hint shows instead of 0.00.
        if (amount == 0.0d) {
            this.amountEditText.setText("");
        } else {
            // With useAbsolute, -12.5 is shown as 12.50, but the colour still follows the original
            // negative sign.
            double displayAmount = (this.useAbsolute ? Math.abs(amount) : amount);
            String amountString = plainFormat.format(displayAmount);
            this.amountEditText.setText(amountString);

            if (this.colorizeText) {
                if (NumberFormatUtils.isNegative(amount)) {
                    this.amountEditText.setTextColor(AppUtils.getNegativeColor(getContext()));
                } else {
                    this.amountEditText.setTextColor(AppUtils.getPositiveColor(getContext()));
                }
            }

        }

        // Clears any error left by validate once a value has been written.
        this.amountEditText.setError(null);
    }

    public final void setType(AbstractItem.Type type, boolean fireListener) {
        // Only PAY_WITHDRAW shows the receive button; every other type shows the pay button.
        if (type == AbstractItem.Type.PAY_WITHDRAW) {
            this.payButton.setSelected(false);
            this.payButton.setVisibility(View.GONE);
            this.receiveButton.setSelected(true);
            this.receiveButton.setVisibility(View.VISIBLE);
        } else {
            this.payButton.setSelected(true);
            this.payButton.setVisibility(View.VISIBLE);
            this.receiveButton.setSelected(false);
            this.receiveButton.setVisibility(View.GONE);
        }

        if (fireListener) {
            // On a user click the amount is read again with the new sign and written back, so the
            // colouring follows the new type. After that, a host activity that implements
            // TypeChangeListener is told about the change.
            this.setAmountText(this.getSignedAmount());

            if (this.getHostActivity() instanceof TypeChangeListener)
                ((TypeChangeListener) this.getHostActivity()).onTypeChanged(type);
        }
    }
}
