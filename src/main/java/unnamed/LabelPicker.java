package unnamed;

/**
 * The label choice of the filter drawer, shown by FilterDrawerController.
 */
public final class LabelPicker {

    public interface Delegate extends FilterDrawerController.FilterListener {
    }
}
