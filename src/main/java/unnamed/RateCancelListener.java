package unnamed;

/**
 * A cancelled rate prompt comes back after six more launches, as a cancelled Drive prompt does.
 */
public class RateCancelListener extends CancelDismissListener {

    public RateCancelListener(RatePromptTask task) {
        super(task);
    }
}
