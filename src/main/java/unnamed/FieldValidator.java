/*
 * The constructor registers the validator on its TextView, so afterTextChanged calls validate
 * after every edit, with the text saved by beforeTextChanged. validate trims and parses the text.
 * A parse failure or a false isValid clears valid and sets the error, while an accepted number
 * replaces value. Subclasses override parse and isValid for other number types and ranges.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Checks a whole-number field each time its text changes. A bad entry marks the field with the
 * message and keeps the last good value.
 */
public class FieldValidator implements TextWatcher {

    public final TextView input;
    public final Context context;
    public final int messageResId;
    /**
     * value starts at 0 and valid starts at true, so an untouched field reads as a good zero.
     */
    public Number value = 0;
    public boolean valid = true;
    public String oldValue;

    public FieldValidator(TextView input, Context context) {
        this(input, context, R.string.warn_invalid_no);
    }

    public FieldValidator(TextView input, Context context, int messageResId) {
        this.input = input;
        this.context = context;
        this.messageResId = messageResId;
        input.addTextChangedListener(this);
    }

    /**
     * Empty or non-numeric text throws NumberFormatException, which validate treats as invalid.
     */
    public Number parse(String text) {
        return Integer.parseInt(text);
    }

    public boolean isValid(Number value) {
        // Accepts every parsed number; subclasses narrow the range here.
        return true;
    }

    public void validate(TextView input, String oldValue) {
        try {
            Number parsed = parse(input.getText().toString().trim());
            valid = isValid(parsed);
            if (valid) {
                value = parsed;
            }
        } catch (NumberFormatException e) {
            valid = false;
        }
        if (!valid) {
            input.setError(context.getString(messageResId));
        }
    }

    /**
     * Unlike validate, this sets valid directly and enables or disables the given button to match.
     */
    public void setValid(boolean valid, View saveButton) {
        this.valid = valid;
        saveButton.setEnabled(valid);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        oldValue = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        validate(input, oldValue);
    }
}
