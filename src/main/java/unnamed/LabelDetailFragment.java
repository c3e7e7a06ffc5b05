/*
 * Edit screen for one label. onCreateView takes the label from saved state or loads it by id.
 * bindViews starts the colour loader, and only its onLoaded callback fills the spinner and name
 * field. save copies the form back into the label, rejects an empty name, then inserts or updates
 * it through the component's contact repository.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Form for one label: name and colour. An id below 1 means a new, unsaved label.
 */
public class LabelDetailFragment extends AbstractItemFragment {
    public Label item;
    public EditText nameField;
    public Spinner colorSpinner;
    public ColorAdapter colorAdapter;

    /**
     * The success callback is what fills the form, so populateFields never runs before the colour
     * list exists.
     */
    public ColorLoaderTask colorLoader = new ColorLoaderTask() {
        @Override
        public void onLoadFailed() {
            AppUtils.showToast(getActivity(), "Error while loading Colors..!", Toast.LENGTH_SHORT);
        }

        @Override
        public void onLoaded() {
            populateFields();
        }
    };

    /**
     * The id is stored under item_id in the arguments; a value below 1 gives a new, empty label.
     */
    public static LabelDetailFragment newInstance(long labelId) {
        Bundle args = new Bundle();
        args.putLong("item_id", labelId);
        LabelDetailFragment fragment = new LabelDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static BaseActivity activityOf(LabelDetailFragment fragment) {
        return fragment.getBaseActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.label_detail_frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored label is used instead of the database copy, so it survives recreation of the
        // fragment.
        if (savedInstanceState != null) {
            item = (Label) savedInstanceState.getSerializable("label");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Passing false defers filling the fields until the colours have loaded.
        load(itemId, false);
        return view;
    }

    @Override
    public void bindViews() {
        nameField = findView(R.id.labelDetailTextName);
        colorSpinner = findView(R.id.labelDetailSpinnerColor);
        // The colour loader starts each time the views are bound.
        colorLoader.execute(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the Label lets onCreateView reuse it instead of reading it from the database
        // again.
        outState.putSerializable("label", item);
    }

    public void load(long labelId, boolean populate) {
        // An existing item is kept; otherwise a new label gets id -1 and a null name.
        if (item == null) {
            item = labelId > 0 ? getRepository().getLabel(labelId) : new Label(-1, null);
        }
        if (populate) {
            populateFields();
        }
    }

    public void populateFields() {
        colorAdapter = new ColorAdapter(getActivity(), colorLoader.colors);
        colorSpinner.setAdapter(colorAdapter);
        int pos = colorAdapter.getPosition(item.color);
        // A colour missing from the loaded list gives a negative position, so an index from
        // randomInt is used instead; for example, with 12 colours the call is randomInt(0, 11).
        if (pos < 0) {
            pos = NumberFormatUtils.randomInt(0, colorLoader.colors.length - 1);
        }
        colorSpinner.setSelection(pos);
        // A new label's null name shows as an empty field.
        nameField.setText(item.name);
    }

    public boolean save() {
        // The form is copied into the label before validation, so a rejected save still leaves the
        // typed name and chosen colour on the item.
        item.name = nameField.getText().toString();
        item.color = colorAdapter.getItem(colorSpinner.getSelectedItemPosition());
        // An empty name stops the save: an error shows on the field, it takes focus, and nothing
        // is written.
        if (StringUtils.isEmpty(item.name)) {
            nameField.setError(getString(R.string.group_name_empty));
            nameField.requestFocus();
            return false;
        }
        nameField.setError(null);
        // Ids below 1 mean a new label, inserted under the current profile; other ids update the
        // stored row.
        if (item.id < 1) {
            getRepository().insertLabel(item, getBaseActivity().getProfileId());
        } else {
            getRepository().updateLabel(item);
        }
        AppUtils.showToast(getBaseActivity(), getString(R.string.label_saved), Toast.LENGTH_SHORT);
        return true;
    }

    public BillRepository getRepository() {
        // Labels are read and written through the component's contact repository.
        return ((AppComponent2) getBaseActivity().getComponent()).getContactRepository();
    }
}
