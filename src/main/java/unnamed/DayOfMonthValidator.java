/*
 * Checks a numeric field on the item edit screen. After the base validation runs, and only in
 * day-of-month mode, the value must lie between 1 and 31. An out-of-range value hides the
 * keyboard, shows a centered toast and marks the field invalid against the save button. A valid
 * value is copied into the item, which is then reported as changed.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class DayOfMonthValidator extends FieldValidator {

    public final EditItemActivity owner;

    public DayOfMonthValidator(EditItemActivity owner, TextView input, Context ctx) {
        super (input, ctx);
        this.owner = owner;
    }

    @Override
    public void validate(TextView input, String oldValue) {
        super.validate(input, oldValue);
        int value = (int)this.value;
        // Outside day-of-month mode the 1 to 31 range is not checked, so for example 45 passes
        // straight to the valid branch.
        if (EditItemActivity.isDayOfMonthMode(owner) && (value < 1 || value > 31)) {
            owner.hideKeyboard();
            Toast t = Toast.makeText(owner, "Enter a value between 1 to 31, for day of month.",
                Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER,5,5);
            t.show();
            setValid(false, owner.saveButton);
        } else if (valid && !owner.populating) {
            owner.item.dayOfMonth = (Integer) this.value;
            owner.onItemChanged();
        }
    }
}
