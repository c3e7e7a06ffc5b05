package unnamed;

/**
 * A tab of the feature comparison: the FeatureListFragment page.
 */
public class TabFragment extends FeatureListFragment {
}
