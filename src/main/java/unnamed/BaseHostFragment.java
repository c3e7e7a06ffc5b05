package unnamed;

/**
 * A fragment that builds its own view and hosts other fragments.
 */
public abstract class BaseHostFragment extends BaseFragment {
}
