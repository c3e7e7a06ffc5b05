/*
 * Base list fragment that keeps a set of selected positions in a SelectionHolder and keeps the
 * ListView's choice mode in step with it. onAttach requires the host activity to implement
 * SelectionCallbacks. onCreate injects the fragment, then creates and injects the selection and
 * the adapter. onViewCreated restores saved positions and view members. setItemSelected switches
 * the list into multiple-choice mode and edits the set. A plain item click drops back to single
 * mode, clears the set and reports the row id to the activity. The set is saved under
 * "activated_position" and read back on view creation.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Iterator;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

public abstract class SelectableListFragment<LF extends SelectableListFragment<?, A, LA, T>, A extends SelectionHolder<?>, LA extends ListAdapter, T extends BaseActivity> extends ListFragmentBase {


    public LA adapter;

    public A selection;


    /**
     * Looks up the boxed position in the selection's position set.
     */
    public boolean isItemSelected(Integer position) {


        return (selection.selectedPositions.contains(position));

    }

    public abstract A createSelection();

    public abstract LA createAdapter();


    public T getTypedActivity() {
        return (T) getActivity();
    }

    @Override
    public T getListActivity() {
        return (T) getActivity();
    }

    /**
     * Checking INVALID_POSITION removes the single-choice highlight as well as the stored
     * positions.
     */
    public void clearSelection() {

        if (getSelection() != null)

            getSelection().clear();

        getListView().setSelection(ListView.INVALID_POSITION);
        getListView().setItemChecked(ListView.INVALID_POSITION, true);

    }


    public abstract int getEmptyTextResId();

    public final A getSelection() {
        return selection;
    }

    /**
     * Defaults to false; subclasses can override it.
     */
    public boolean isMultiSelect() {

        return false;
    }



    public SelectionCallbacks<LF> callbacks = null;

    /**
     * Throws when the activity lacks SelectionCallbacks. Otherwise it keeps the activity as
     * callbacks and tells it that this fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof SelectionCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callbacks = (SelectionCallbacks) activity;

        ((SelectionCallbacks) callbacks).onFragmentAttached(this);
    }


    /**
     * Members are injected without views because no view exists yet; view members are injected in
     * onViewCreated. Selection and adapter are each injected before the adapter is set on the
     * list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        RoboInjector injector = RoboGuice.getInjector(getActivity());

        injector.injectMembersWithoutViews(this);


        selection = createSelection();

        injector.injectMembers(selection);


        adapter = createAdapter();

        injector.injectMembers(adapter);


        setListAdapter(adapter);


    }


    /**
     * A tap while in multiple mode ends multi-select: the set is cleared, the mode returns to
     * single and the tapped row is checked. The activity receives the row id, not the position.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {


        if (getListView().getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {

            selection.clear();

            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            getListView().setItemChecked(position, true);


        }


        super.onListItemClick(listView, view, position, id);


        // Notify the parent activity of selected item
        callbacks.onItemSelected(this, id);
    }


    @Override
    public void onResume() {
        super.onResume();



    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        // The position set is saved as a Serializable; onViewCreated reads it back under the same
        // key.
        outState.putSerializable("activated_position", selection.selectedPositions);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        RoboGuice.getInjector(getActivity()).injectViewMembers(this);

        // BUt if we were in multi, we will loose it:

        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        // A null saved set is replaced by an empty one. An empty set leaves single mode with
        // nothing checked. Otherwise the list switches to multiple mode and every saved position
        // is checked again.
        if (savedInstanceState != null && savedInstanceState.containsKey("activated_position")) {

            HashSet<Integer> positions = (HashSet<Integer>) savedInstanceState.getSerializable("activated_position");
            if (positions == null)
                positions = new HashSet<Integer>();

            selection.selectedPositions = positions;

            selection.notifyChanged();


            if (positions.size() == 0) {

                getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                getListView().setItemChecked(ListView.INVALID_POSITION, true);

            } else {

                getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                Iterator<Integer> i = selection.selectedPositions.iterator();

                // Initialize multi select back:

                while (i.hasNext()) {

                    getListView().setItemChecked(i.next(), true);
                }


            }


        }


        // The empty-list text comes from the subclass's string resource.
        setEmptyText(getString(getEmptyTextResId()));
    }


    /**
     * The first call made while in single mode clears the single check and switches to multiple
     * mode. For example, selecting 2 and then 5 gives {2, 5}; deselecting 2 leaves {5}, and the
     * list stays in multiple mode until a plain tap.
     */
    public void setItemSelected(Integer position, boolean value) {

        if (getListView().getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {

            getListView().setItemChecked(ListView.INVALID_POSITION, true);

            getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }


        if (value) {

            selection.selectedPositions.add(position);

            getListView().setItemChecked(position, true);


        } else {
            selection.selectedPositions.remove(position);

            getListView().setItemChecked(position, false);
        }

        // notifyChanged runs only after the set and the list view agree for this position.
        selection.notifyChanged();


    }


    /**
     * Defaults to 0.0 for every index.
     */
    public double getItemWeight(int itemIndex) {

        return 0.0;
    }
}
