/*
 * Action-mode callback for a selectable list fragment; the fragment and menu resource go to
 * SelectionHolder unchanged.
 */
package unnamed;

public abstract class FragmentActionModeCallback<F extends SelectableListFragment> extends SelectionHolder<F> {

    public FragmentActionModeCallback(F fragment, int menuRes) {
        super(fragment, menuRes);
    }
}
