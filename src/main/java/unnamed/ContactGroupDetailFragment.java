/*
 * Shows one contact group for editing: a name field, a color spinner, a notes child fragment and a
 * wrapping row of chips, one per member contact followed by an add chip. onCreateView takes the
 * group from saved state or from the contact repository, with member ids read from the
 * group–contact mapping. initViews starts the color loader, and its onLoaded callback calls
 * refreshFields to bind the group into the views. Tapping the add chip opens a
 * FilterDrawerController, which pulls candidates through getItems and returns choices through
 * onItemsSelected; closing a member chip drops that id. saveGroup reads the views back into the
 * group and then inserts or updates it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.robertlevonyan.views.chip.Chip;
import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.ui.frag.NotesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A fragment for viewing and editing a single contact group.
 */
public class ContactGroupDetailFragment extends AbstractItemFragment
    implements FilterDrawerController.FilterListener, View.OnClickListener, ChipCloseListener {

    /**
     * The group being edited, set by loadGroup or restored from the saved bundle and written back
     * by saveGroup; its contactIds list is what the chips show.
     */
    public Group group;
    public ColorAdapter colorAdapter;
    public TextView labelView;
    public Spinner colorSpinner;
    public EditText nameInput;
    public NotesFragment notesFragment;
    public FlexboxLayout chipContainer;
    public ViewGroup.MarginLayoutParams chipMargins;

    @Inject public ViewStyler viewStyler;

    /**
     * Keyed by the position a member chip was added at, with one entry per member starting at 0,
     * so onChipClose can turn a closed view back into a contact id.
     */
    public Map<Integer, Long> chipIds = new HashMap<>();

    /**
     * Fetches the color palette when started from initViews; only onLoaded calls refreshFields,
     * since building the adapter needs colorLoader.colors to be filled.
     */
    public ColorLoaderTask colorLoader = new ColorLoaderTask() {
        @Override
        public void onLoadFailed() {
            AppUtils.showToast(getActivity(), "Error while loading Colors..!", Toast.LENGTH_SHORT);
        }
        @Override
        public void onLoaded() {
            refreshFields();
        }
    };

    /**
     * The id is stored in the arguments under "item_id"; an id of 0 or less, once handed to
     * loadGroup, produces a new blank group instead of a database read.
     */
    public static ContactGroupDetailFragment newInstance(long groupId) {
        Bundle args = new Bundle();
        args.putLong("item_id", groupId);
        ContactGroupDetailFragment fragment = new ContactGroupDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        labelView = (TextView) findView(IdRes.contact_detail_frag_label);
        viewStyler.styleLabel(labelView);
        nameInput = (EditText) findView(IdRes.contactDetailTextName);
        notesFragment = findChildFragment(IdRes.fragment_notes, NotesFragment.class);
        colorSpinner = (Spinner) findView(IdRes.contactDetailSpinnerColor);

        // The views above must already be found here, because the loader's onLoaded callback binds
        // the group into them.
        colorLoader.execute(new Context[]{getActivity()});
        chipContainer = (FlexboxLayout) findView(IdRes.contact_group_detail_layout_contacts);
        // One shared params object for every chip: wrap content on both axes with a 6-pixel margin
        // on each side.
        this.chipMargins = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chipMargins.rightMargin = 6;
        chipMargins.leftMargin = 6;
        chipMargins.topMargin = 6;
        chipMargins.bottomMargin = 6;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.contact_group_detail_frag;
    }

    /**
     * Rebuilds the spinner adapter from the loaded palette and selects the group's color. If the
     * color is not in the palette, getPosition gives a negative value and a random position
     * between 0 and colors.length-1 is picked instead, so a new group with color 0 usually starts
     * with a random palette color. Name, notes and chips are then filled from the group.
     */
    public final void refreshFields() {
        colorAdapter = new ColorAdapter(getActivity(), colorLoader.colors);
        colorSpinner.setAdapter(colorAdapter);

        int pos = colorAdapter.getPosition(group.color);

        if(pos<0) {
            pos = NumberFormatUtils.randomInt(0, colorLoader.colors.length-1);
        }
        colorSpinner.setSelection(pos);

        nameInput.setText(group.name);
        notesFragment.setNotesText(group.notes);
        refreshChips();
    }

    /**
     * Clears chipContainer and rebuilds it from group.contactIds. Each member gets a closable chip
     * whose name and background color come from the contact repository looked up by id, and the
     * add chip goes last. A null or empty list leaves only the add chip.
     */
    public final void refreshChips() {

        List<Long> contactIds = group.contactIds;

        if (contactIds == null || contactIds.size() == 0) {
            chipContainer.removeAllViews();
            Chip chip = createAddChip((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            chipContainer.addView(chip, chipMargins);
            return;
        }
        chipContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int index = 0;
        for (long id : contactIds) {
            AppComponent2 appComponent = (AppComponent2) getBaseActivity().getComponent();
            DebtorRepository billRepository = appComponent.getContactRepository();
            BillRecord record = billRepository.debtorFromId(id);
            // Records which contact sits at this chip position so a later close can be mapped back
            // to an id.
            chipIds.put(index, record.id);

            View rowView = inflater.inflate(
                    LayoutRes.single_chip, null);
            Chip chipView = (Chip) rowView
                    .findViewById(IdRes.single_chip_view);

            chipView.setText(record.name);
            chipView.setChipBackgroundColor(record.color);
            chipView.setOnCloseClickListener(this);
            // Chips are inserted at their loop index so they keep the order of contactIds; the add
            // chip is then appended at -1, the end.
            chipContainer.addView(chipView, index, chipMargins);
            index++;
        }
        Chip addChip = createAddChip(inflater);
        chipContainer.addView(addChip, -1, chipMargins);
        addChip.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On recreation the bundle supplies the group, including unsaved edits, and loadGroup then
        // skips the database because group is no longer null.
        if(savedInstanceState!=null) {
            group = (Group) savedInstanceState.getSerializable("group");
        }

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        loadGroup(itemId, false);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("group", group);
    }

    /**
     * Reads a group only when none is held. For a positive id it loads the group row and collects
     * member ids from the rows whose cgGroupId matches. For any other id it creates a blank group
     * with id -1 and color 0. When bind is true it also calls refreshFields, which reads the
     * loaded colors.
     */
    public void loadGroup(long groupId, boolean bind) {
        if (group == null) {
            ContactDao db =
                    ((AppComponent2) getBaseActivity().getComponent())
                            .getContactRepository();
            if (groupId > 0) {
                group = db.getGroup(groupId);

                List<Long> cIds = new ArrayList<>();
                Cursor cursor = db.queryContactGroups("cgGroupId = " + group.id);
                for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                    long mappedContactId = cursor.getLong(cursor.getColumnIndexOrThrow("cgContactId"));
                    cIds.add(mappedContactId);
                }
                cursor.close();
                group.contactIds = cIds;
            } else {
                group = new Group(-1, "");
                group.color = 0;
            }
        }
        if (bind)
            refreshFields();
    }

    /**
     * Builds the picker's list: every contact the repository returns for the current account, with
     * -1 passed as the group argument, each flagged as selected when its id is already in
     * group.contactIds.
     */
    @Override
    public SpinnerItem[] getItems() {
        AppComponent2 appComponent = (AppComponent2) getBaseActivity().getComponent();
        DebtorRepository repo = appComponent.getContactRepository();
        long instanceId = appComponent.getAccountId();
        List<BillRecord> records = repo.getContactsInGroup(instanceId, -1);
        List<Long> selIds = group.contactIds;
        SpinnerItem[] selectedItems = new SpinnerItem[records.size()];
        for(int i=0; i<selectedItems.length; i++) {
            BillRecord c = records.get(i);
            boolean sel = selIds.contains(c.id);
            selectedItems[i] =  new SpinnerItem(c.id, c.name, sel);
        }
        return selectedItems;
    }

    @Override
    public void onItemsSelected(SpinnerItem[] items) {
        List<Long> newIds = new ArrayList<>();
        if(items!=null && items.length>0) {
            for(int i=0; i<items.length; i++) {
                SpinnerItem item = items[i];
                if(item.selected) newIds.add(item.id);
            }
        }
        group.contactIds = newIds;
        refreshChips();
    }

    /**
     * Builds the trailing add-members chip: dark gray, not closable, showing the ic_action_new
     * icon, with this fragment as its click listener so a tap reaches onClick.
     */
    public final Chip createAddChip(LayoutInflater inflater) {
        View rowView = inflater.inflate(LayoutRes.single_chip, null);
        Chip chipView = (Chip) rowView.findViewById(IdRes.single_chip_view);
        chipView.setText(getString(StringRes.group_add_members));
        int color = ColorCompat.getColor(getContext(), ColorRes.d_DarkGray);
        chipView.setChipBackgroundColor(color);
        chipView.setOnClickListener(this);
        chipView.setClosable(false);
        Drawable drawable = getResources().getDrawable(DrawableRes.ic_action_new);
        chipView.setChipIcon(drawable);
        return chipView;
    }

    @Override
    public void onSelectionCancelled() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 7 are passed on to the notes child fragment to handle.
        if(requestCode==7) {
            notesFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies name, selected color and notes from the views into group, then validates. An empty
     * name puts an error on the field and returns false without writing anything. A group whose id
     * is below 1 is inserted and takes the new row id, so the next save updates it. Otherwise the
     * cGroup row is updated by _id, the members are rewritten through updateGroupMembers, and a
     * CONTACT Update event is sent only if a row changed. Returns true after the saved toast.
     */
    public boolean saveGroup() {
        boolean error = false;

        group.name = nameInput.getText().toString();
        group.color =
                colorAdapter.getItem(colorSpinner.getSelectedItemPosition());
        group.notes = notesFragment.getNotesText();

        if (StringUtils.isEmpty(group.name)) {
            nameInput.setError(getString(StringRes.group_name_empty));
            nameInput.requestFocus();
            error = true;
        } else {
            nameInput.setError(null);
        }
        if (error) {
            return false;
        } else {
            if(group.id < 1) {
                AppComponent2 appComponent = (AppComponent2) getBaseActivity().getComponent();
                DebtorRepository cdb = appComponent.getContactRepository();
                group.id = cdb.insertGroup(group, getBaseActivity().getProfileId());
            } else {
                AppComponent2 appComponent = (AppComponent2) getBaseActivity().getComponent();
                DebtorRepository cdb = appComponent.getContactRepository();
                ContentValues values = cdb.toGroupValues(group);
                int update = cdb.database.update("cGroup", values,
                        SqlClauses.builder("_id = ").append(group.id).toString(), null);
                cdb.updateGroupMembers(group);
                if (update > 0) {
                    ((DataChangeNotifier) cdb.changeObserver).notifyChange(DataChangeObserver.EventType.CONTACT,
                            DataChangeObserver.Operation.Update, null, group);
                }
            }
            BaseActivity activity = getBaseActivity();
            AppUtils.showToast(activity, activity.getString(StringRes.group_saved), Toast.LENGTH_SHORT);
            return true;
        }
    }

    /**
     * Only the add chip registers this listener in this class. The click first counts the
     * account's contacts; with at least one it opens the multi-select drawer, which calls back
     * into getItems and onItemsSelected, and with none it shows the empty-list hint.
     */
    @Override
    public void onClick(View v) {
        AppComponent2 appComponent = (AppComponent2) getBaseActivity().getComponent();
        long instanceId = appComponent.getAccountId();
        DebtorRepository debtorRepo = appComponent.getContactRepository();
        Cursor contactNameCursor = debtorRepo.queryContactsByName(instanceId, null);
        int contactCount = contactNameCursor.getCount();
        contactNameCursor.close();

        if(contactCount > 0) {
            int title = StringRes.group_select_contacts;
            int hintId = StringRes.cancel;
            new FilterDrawerController(getBaseActivity(), this, title, hintId, false).show();
        } else {
            AppUtils.showToast(getContext(), getString(StringRes.contact_list_empty_hint), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Finds the closed chip's position, maps it to a contact id through chipIds, and removes the
     * first matching id from contactIds along with the map entry. It then rebuilds all chips so
     * positions match the list again. Example: members [4, 9, 2]; closing the second chip maps to
     * 9 and leaves [4, 2].
     */
    @Override
    public void onChipClose(View chip) {
        int index = chipContainer.indexOfChild(chip);
        Long id = chipIds.get(index);
        List<Long> contactIds = group.contactIds;
        if(id!=null) {
            int position = -1;
            for(int i=0; i< contactIds.size(); i++) {
                if(id.longValue() == contactIds.get(i).longValue()) {
                    position = i;
                    break;
                }
            }
            if(position>=0)
                contactIds.remove(position);
            chipIds.remove(index);
        }
        refreshChips();
    }
}
