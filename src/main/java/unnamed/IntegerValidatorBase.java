package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * A field validator with its own message; subclasses say how the text is read and which values
 * pass.
 */
public abstract class IntegerValidatorBase extends FieldValidator {

    public IntegerValidatorBase(TextView input, Context context, int messageResId) {
        super(input, context, messageResId);
    }

    @Override
    public abstract Number parse(String text);

    @Override
    public abstract boolean isValid(Number value);
}
