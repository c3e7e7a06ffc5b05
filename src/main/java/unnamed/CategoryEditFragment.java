/*
 * Edit form for one category, shared by the create and edit paths. onCreateView restores or loads
 * the category object, and the form is filled only after the CategoryResourceLoader has loaded the
 * colors and icons. The user picks an icon from a grid dialog, a color from the spinner and a
 * parent from a single-choice dialog. saveCategory copies the widgets back into category,
 * validates, then inserts or updates the row and reports an update to the change bus.
 * deleteCategory asks for confirmation and hands success on through a Callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.vj.app.contract.DataChangeObserver;
import com.vj.app.exception.MaxCategoriesException;
import com.vj.bills.ui.frag.NotesFragment;
import com.vj.cats.common.exception.NoDataException;

import javax.inject.Inject;

/**
 * Serves as its own click, touch, grid-item, spinner and parent-choice listener, and tells the
 * events apart by the view or adapter they come from.
 */
public class CategoryEditFragment extends AbstractItemFragment implements View.OnClickListener, View.OnTouchListener,
        BillListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    public TextView iconView;

    public TextView iconLabel;

    public Spinner colorSpinner;

    public Switch parentSwitch;

    public ImageView parentIconView;

    public LinearLayout parentLayout;

    public EditText nameField;

    public EditText codeField;

    public EditText parentCategoryField;

    public ColorSpinnerAdapter colorAdapter;

    /**
     * The single working copy that loadCategory, populateFields, saveCategory and deleteCategory
     * all read and write. It survives recreation through the "category" key of the saved state.
     */
    public Category category;

    public NotesFragment notesFragment;

    /**
     * The open icon picker, or null when none is showing; onClick and onItemClick cancel it and
     * reset it to null.
     */
    public AlertDialog iconDialog = null;

    /* Loads the category colors and icons, then fills the form */
    public CategoryResourceLoader callbacks = new CategoryResourceLoader() {

        @Override
        public void onLoadFailed() {

            AppUtils.showToast(CategoryEditFragment.this.getActivity(), "Error while loading Colors..!",
                    Toast.LENGTH_SHORT);
        }

        @Override
        public void onLoadFinished() {

            // The form is filled here, after the colors and icons exist, because populateFields
            // and setIconText read callbacks.colors and the color adapter built from them.
            CategoryEditFragment.this.populateFields();
        }
    };

    /**
     * Cast to AppComponent2 wherever the category repository or the current account id is needed.
     */
    @Inject
    public ActivityComponent dataProvider;

    @Inject
    public AppComponent settings;

    @Inject
    public CategoryStore iconPicker;

    /**
     * Puts the id in the arguments under item_id. loadCategory treats an id of 0 or less as a new
     * category.
     */
    public static CategoryEditFragment newInstance(long itemID) {

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", itemID);
        CategoryEditFragment catFragment = new CategoryEditFragment();
        catFragment.setArguments(bundle);
        return catFragment;
    }

    @Override
    public void bindViews() {

        nameField = findView(IdRes.catDetailTextName);
        notesFragment = findChildFragment(IdRes.fragment_notes, NotesFragment.class);
        codeField = findView(IdRes.catDetailTextCode);
        colorSpinner = findView(IdRes.catDetailSpinnerColor);
        colorSpinner.setOnItemSelectedListener(this);
        iconView = findView(IdRes.catDetailTextIcon);
        iconLabel = findView(IdRes.catDetailTextIconLabel);
        iconView.setOnClickListener(this);
        iconLabel.setOnClickListener(this);

        /* Initialize the loaders */
        callbacks.execute(getActivity());

        /* Setup Parent selectors */
        parentSwitch = findView(IdRes.catDetailSwitchParent);
        parentLayout = findView(IdRes.catDetailLayoutParent);
        parentCategoryField = findView(IdRes.catDetailSpinnerParentCat);
        parentIconView = findView(IdRes.catDetailImageViewParentCat);
        parentCategoryField.setOnTouchListener(this);
        parentIconView.setOnClickListener(this);

        parentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A checked switch means top level with no parent, so the parent row shows only
                // while the switch is off.
                setParentVisible(CategoryEditFragment.this, !isChecked);
            }

        });

    }

    @Override
    public int getLayoutId() {

        return LayoutRes.cat_detail_fragment;
    }

    /**
     * Dropping the object makes the next loadCategory fetch or create a fresh one instead of
     * keeping this one.
     */
    public void clearCategory() {

        this.category = null;
    }

    /**
     * @return True if the category being edited is system defined
     */
    public final boolean isSystemCategory() {

        // The default and reserved category ids both count as system; for them the name field is
        // disabled and delete is refused.
        return category.id == ((AppComponent2) getBaseActivity().getComponent()).getDefaultCategoryId()
                || category.id == ((AppComponent2) getBaseActivity().getComponent()).getReservedCategoryId();
    }

    /**
     * Shows a dialog listing all categories to choose the parent from.
     */
    public final void showParentPicker() {

        // Every category is listed, including the one being edited; saveCategory rejects choosing
        // it as its own parent.
        Cursor cats = ((AppComponent2) dataProvider).getCategoryRepository().getCategoriesCursor();
        boolean valid = cats.moveToFirst();
        int position = 0;
        int selection = -1;
        // The arrays are sized from the row count, so the names and ids line up by position for
        // CategoryChoiceListener.
        String[] names = new String[cats.getCount()];
        long[] allIds = new long[cats.getCount()];
        while (valid) {
            allIds[position] = cats.getLong(cats.getColumnIndexOrThrow("_id"));
            names[position] = cats.getString(cats.getColumnIndexOrThrow("catName"));
            // For example, with parentId 7 found at row 2, the dialog opens with row 2 checked.
            // With no parent, or a parent not in the list, selection stays -1 and nothing is
            // checked.
            if (category.parentId > 0 && allIds[position] == category.parentId) {
                selection = position;
            }
            position++;
            valid = cats.moveToNext();
        }
        cats.close();
        AppUtils.showSingleChoiceDialog(this.getBaseActivity(),
                getBaseActivity().getString(StringRes.cat_select_a_cat), names, selection,
                new CategoryChoiceListener(allIds, this));
    }

    public void populateFields() {

        // The adapter must exist before setIconText, which reads the color at the spinner's
        // selected position.
        colorAdapter = new ColorSpinnerAdapter(getActivity(), callbacks.colors);
        this.colorSpinner.setAdapter(colorAdapter);
        int pos = colorAdapter.getPosition(category.color);
        // A color that is not in the loaded list, such as 0 for a new category, is replaced by a
        // random position.
        if (pos < 0) {
            pos = NumberFormatUtils.randomInt(0, callbacks.colors.length - 1);
        }
        colorSpinner.setSelection(pos);
        // The icon font must be applied before the glyph string is shown in iconView.
        iconPicker.applyIconFont(iconView);
        setIconText(category.icon);

        // Writes parentId back unchanged and sets the parent field's text: the parent's name, or
        // the select prompt.
        onParentSelected(-1, category.parentId);
        setParentVisible(this, category.parentId > 0);
        nameField.setText(category.name);
        nameField.setEnabled(!isSystemCategory());

        notesFragment.setNotesText(category.notes);
        codeField.setText(category.code);
        // Checks the switch for top-level categories. Its listener then hides the parent row.
        parentSwitch.setChecked(category.parentId < 1);

        // A saved top-level category that has subcategories cannot itself become a child, so its
        // switch is locked.
        if (category.id > 0 && category.parentId < 1) {
            int subCats = ((AppComponent2) getBaseActivity().getComponent()).getCategoryRepository()
                    .countSubcategories(category.id);
            parentSwitch.setEnabled(subCats >= 1 ? false : true);
        }

        // When subcategories are off, both controls are hidden, but parentId and the switch state
        // are left as set above.
        if (!((UserSettings) settings).areSubcategoriesEnabled()) {
            parentSwitch.setVisibility(View.GONE);
            parentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Save the category to the database if data is valid.
     *
     * @return True if the category was saved
     */
    public boolean saveCategory() {

        // The widget values go into category before validation, so a rejected save still leaves
        // the edits in the object and in any saved state.
        category.name = (nameField.getText().toString());
        category.color = (colorAdapter.getItem(colorSpinner.getSelectedItemPosition()));
        category.icon = (iconView.getText().toString());
        category.notes = (notesFragment.getNotesText());
        category.code = codeField.getText().toString();
        // Turning the switch on drops the chosen parent.
        if (parentSwitch.isChecked()) {
            category.parentId = 0;
        }

        /* Validation */
        boolean error = false;
        // Checks run as an else-if chain, so only the first failure is shown. For the code check,
        // say the current account's code belongs to id 9: editing id 5 or creating a new category
        // (id 0) is an error, while editing id 9 itself passes.
        long catByCodeID;
        if (StringUtils.isEmpty(category.name)) {
            nameField.setError(getString(StringRes.cat_name_empty));
            nameField.requestFocus();
            error = true;
        } else if (!parentSwitch.isChecked()
                && category.parentId > 0 && category.id == category.parentId) {
            /* Category cannot be its own parent */
            AppUtils.showMessageDialog(
                    this.getBaseActivity(),
                    getString(StringRes.cat_error_selfparent),
                    getString(StringRes.error));
            parentCategoryField.requestFocus();
            error = true;

        } else if (!parentSwitch.isChecked() && category.parentId < 1) {
            parentCategoryField.setError(getString(StringRes.cat_select_a_cat));
            parentCategoryField.requestFocus();
            error = true;

        } else if (StringUtils.isEmpty(category.code)) {
            codeField.setError(getString(StringRes.cat_code_empty_err));
            error = true;

        } else if ((catByCodeID = ((AppComponent2) dataProvider).getCategoryRepository()
                .findIdByCode(((AppComponent2) dataProvider).getAccountId(), category.code)) > 0
                && (category.id > 0 && catByCodeID != category.id
                || category.id < 1)) {
            codeField.setError(getString(StringRes.cat_code_existing_err));
            error = true;
        } else {
            // Clears a stale code error only when every check passed.
            codeField.setError(null);
        }
        // Returns before any database work, so an invalid form never writes.
        if (error) {
            return false;
        }

        /* Save */
        if (category.id < 1) {
            try {
                // The new row id is stored back, so a later save of this form updates the row
                // instead of inserting again.
                category.id = ((AppComponent2) getBaseActivity().getComponent()).getCategoryRepository()
                        .insertCategory(category, getBaseActivity().getProfileId());
                AppUtils.showToast(getBaseActivity(), getBaseActivity().getString(StringRes.cat_added), Toast.LENGTH_SHORT);
                return true;
            } catch (MaxCategoriesException e) {
                // A full category table is reported here and the save counts as failed.
                ErrorToaster.show(getBaseActivity(), StringRes.error_max_cats_exceeded);
                return false;
            }
        } else {
            BillRepository repo = ((AppComponent2) getBaseActivity().getComponent()).getCategoryRepository();
            // Updates the row directly rather than through a repository update method, so the
            // change is announced below by hand.
            ContentValues values = repo.toContentValues(category, ((AppComponent2) dataProvider).getAccountId());
            if (repo.db.update("category", values,
                    SqlClauses.builder("_id = ").append(category.id).toString(), null) > 0) {
                // Notifies only when a row changed, passing the same object as both old and new
                // value.
                DataChangeObserver observer = repo.observer;
                ((DataChangeNotifier) observer).notifyChange(DataChangeObserver.EventType.CATEGORY,
                        DataChangeObserver.Operation.Update, category, category);
            }
            AppUtils.showToast(getBaseActivity(), getBaseActivity().getString(StringRes.cat_saved), Toast.LENGTH_SHORT);
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        /* Results meant for the notes fragment */
        if (requestCode == 7) {
            // Request code 7 belongs to the notes child fragment, which needs the result passed on
            // to it.
            notesFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == parentIconView) {
            showParentPicker();

        } else if (v == iconView || v == iconLabel) {
            // Closes any earlier picker first, so only one icon dialog exists and iconDialog
            // always points at the one showing.
            if (iconDialog != null) {
                iconDialog.cancel();
                iconDialog = null;
            }
            GridView grid = new GridView(getActivity());
            // A five-column grid of the loaded icons, whose taps reach onItemClick on this
            // fragment.
            grid.setNumColumns(5);
            grid.setOnItemClickListener(this);
            grid.setAdapter(new IconGridAdapter(getActivity(), callbacks.getIconList(),
                    iconPicker));
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(grid).setTitle(StringRes.cat_icon);
            iconDialog = builder.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // The category is restored before loadCategory runs, which then keeps it instead of
            // reloading from the database and losing unsaved edits.
            this.category = (Category) savedInstanceState.getSerializable("category");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // populateUI is false because the fields are filled later, when the loader reports that it
        // has finished.
        loadCategory(this.itemId, false);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The grid position indexes the same icons array the adapter was built from.
        setIconText(callbacks.icons[position]);
        iconDialog.cancel();
        iconDialog = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Sets the same glyph again so it takes the newly selected color.
        setIconText(iconView.getText().toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putSerializable("category", this.category);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v == parentCategoryField) {
            if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                showParentPicker();
            }
        }
        // Returning false lets the field handle the touch as usual.
        return false;
    }

    public void loadCategory(long catID, boolean populateUI) {

        // Does nothing when a category is already held, as after restoring from saved state.
        if (category == null) {
            BillRepository repo = ((AppComponent2) getBaseActivity().getComponent()).getCategoryRepository();
            if (catID > 0) {
                category = repo.getCategory(catID);
            } else {
                // A new category starts with no name, color 0 (replaced by a random color when the
                // form is filled) and a code generated for the current account.
                category = new Category(null, 0);
                category.code = (ContactDao.generateCategoryCode(repo.db,
                        ((AppComponent2) dataProvider).getAccountId(), -1));
                /* Pick a random icon for a new category */
                String[] icons = callbacks.icons;
                // If the icons are not loaded yet, the new category gets no icon instead of a
                // random one.
                int iconIndex = icons == null ? -1 : callbacks.random.nextInt(icons.length);
                category.icon = (iconIndex != -1 ? callbacks.icons[iconIndex] : null);
            }
        }

        if (populateUI) {
            populateFields();
        }
    }

    public void deleteCategory(final Callback callback) {

        // An unsaved category has no row to delete, so only a toast is shown.
        if (this.category.id < 1) {
            AppUtils.showToast(getBaseActivity(), getBaseActivity().getString(StringRes.cat_delete_unsaved),
                    Toast.LENGTH_SHORT);

        } else if (isSystemCategory()) {
            AppUtils.showMessageDialog(getBaseActivity(), getString(StringRes.cat_system_delete_err), null);

        } else {
            DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        BillRepository repo = ((AppComponent2) getBaseActivity().getComponent())
                                .getCategoryRepository();
                        // A null result from the repository means nothing was deleted; the
                        // callback then does not run. A NoDataException ends the click with no
                        // message.
                        if (repo.delete(CategoryEditFragment.this.category.id,
                                getBaseActivity().getComponent()) != null) {
                            AppUtils.showToast(getBaseActivity(), getBaseActivity().getString(StringRes.cat_deleted),
                                    Toast.LENGTH_SHORT);
                            callback.onComplete();
                        } else {
                            AppUtils.showMessageDialog(getBaseActivity(), getString(StringRes.cat_delete_unsaved),
                                    null);
                        }
                    } catch (NoDataException ignored) {
                    }
                }
            };
            AppUtils.showConfirmDialog(getBaseActivity(), yesListener,
                    getString(StringRes.cat_delete_warn));
        }
    }

    @Override
    public void onParentSelected(int position, long parentID) {

        // Also called from populateFields with position -1, and from CategoryChoiceListener with
        // the chosen row.
        category.parentId = (parentID);
        if (parentID > 0) {
            Category parentCategory = ((AppComponent2) dataProvider).getCategoryRepository().getCategory(parentID);
            parentCategoryField.setText(parentCategory.name);
        } else {
            parentCategoryField.setText(getString(StringRes.cat_select_a_cat));
        }
        // Clears any "select a category" error that saveCategory left on the field.
        parentCategoryField.setError(null);
    }

    public void setIconText(String newText) {

        iconView.setText(newText);
        // Needs colorAdapter to exist, so this may only run after populateFields has created it.
        int catColor = colorAdapter.getItem(colorSpinner
                .getSelectedItemPosition());
        iconView.setTextColor(catColor);
    }

    public static void setParentVisible(CategoryEditFragment fragment,
                                        boolean visible) {

        if (visible) {
            // GONE removes the row from the layout entirely rather than leaving a blank space.
            fragment.parentLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.parentLayout.setVisibility(View.GONE);
        }
    }

}
