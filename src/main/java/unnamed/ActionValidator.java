package unnamed;

import com.vj.bills.common.checks.ActionMode;

/**
 * Checks the actions taken on a screen, in the given mode.
 */
public class ActionValidator {

    public final BaseActivity activity;
    public final ActionMode mode;

    public ActionValidator(BaseActivity activity, ActionMode mode) {
        this.activity = activity;
        this.mode = mode;
    }
}
