/*
 * Creating the view restores _contact from the saved bundle. loadContact then reads the contact
 * from the contact DAO, or builds a blank unsaved one, but only when nothing was restored.
 * initViews binds the views and child fragments and starts LoadGroupsTask, whose colors array
 * populateViews needs for the color spinner before it copies _contact into the fields. Group
 * membership lives only in _contact.groupIds until saveContact stores it: choosing groups in the
 * filter drawer or closing a chip edits that list and rebuilds every chip, with _chipIds mapping
 * chip positions back to group ids. confirmDelete refuses unsaved contacts and contacts still used
 * by bills before asking for confirmation.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.robertlevonyan.views.chip.Chip;
import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.ui.contacts.ContactEmailFragment;
import com.vj.bills.ui.contacts.ContactPhoneFragment;
import com.vj.bills.ui.frag.NotesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Edits one contact held in _contact and shows its group membership as closable chips. _contact is
 * restored from saved state or loaded by loadContact, and saveContact writes it back.
 */
public class ContactDetailFragment extends AbstractItemFragment implements View.OnClickListener, FilterDrawerController.FilterListener, ChipCloseListener
{
    /**
     * Supplies the icon font applied to the groups label in initViews.
     */
    @Inject
    public ViewStyler _viewStyler;

    /**
     * Created and executed at the end of initViews. populateViews reads its colors array both for
     * the spinner adapter and for the random fallback position.
     */
    public LoadGroupsTask _loadGroupsTask;

    /**
     * Null until restored in onCreateView or loaded by loadContact; an id below 1 marks a contact
     * that has not been inserted yet.
     */
    public BillRecord _contact;
    /**
     * Keys are chip positions 0 to n-1 in _groupsLayout as written by updateGroupChips, and values
     * are group ids. onChipClose turns a closed chip's position back into the id to drop.
     */
    public Map<Integer, Long> _chipIds = new HashMap<>();

    public EditText _contactNameText;
    public EditText _addressText;

    public Spinner _colorSpinner;
    public ColorAdapter _spinnerAdapter;

    public NotesFragment _notesFragment;

    public ContactPhoneFragment _phoneFragment1;
    public ContactPhoneFragment _phoneFragment2;

    public ContactEmailFragment _emailFragment1;
    public ContactEmailFragment _emailFragment2;

    public TextView _groupsLabel;
    public TextView _groupsTitle;
    public ImageButton _groupsAdd;
    public FlexboxLayout _groupsLayout;

    /**
     * Gives the delete dialog's anonymous listener the fragment's activity at the moment the user
     * confirms.
     */
    public static BaseActivity activityOf(ContactDetailFragment f)
    {
        return f.getBaseActivity();
    }

    /**
     * A group is marked selected only when _contact already contains its id. A null or empty groupIds
     * leaves every group unselected.
     */
    @Override
    public SpinnerItem[] buildGroupItems()
    {
        // One item per group of the current instance, in the order the DAO returns them.
        List<Group> groups = getDatabase().getGroupsByInstance(
                ((AppComponent2) getBaseActivity().getComponent()).getInstanceId());
        SpinnerItem[] items = new SpinnerItem[groups.size()];
        for (int i = 0; i < groups.size(); i++)
            items[i] = new SpinnerItem(groups.get(i).id, groups.get(i).name,
                    _contact.groupIds != null && _contact.groupIds.size() != 0 && _contact.groupIds.contains(groups.get(i).id));
        return items;
    }

    @Override
    public void initViews()
    {
        _contactNameText = (EditText) findView(R.id.contactDetailTextName);
        _groupsLabel = (TextView) findView(R.id.contact_detail_frag_groups);
        _viewStyler.applyIconFont(_groupsLabel);
        _notesFragment = findFragment(R.id.fragment_notes, NotesFragment.class);

        _colorSpinner = (Spinner) findView(R.id.contactDetailSpinnerColor);

        _phoneFragment1 = findFragment(R.id.contact_phone_frag1, ContactPhoneFragment.class);
        _phoneFragment2 = findFragment(R.id.contact_phone_frag2, ContactPhoneFragment.class);

        _emailFragment1 = findFragment(R.id.contact_email_frag1, ContactEmailFragment.class);
        _emailFragment2 = findFragment(R.id.contact_email_frag2, ContactEmailFragment.class);

        _addressText = (EditText) findView(R.id.contactDetailsTextAddress);

        _groupsTitle = (TextView) findView(R.id.contact_detail_frag_groups_title);
        // Shows a count of 0 until updateGroupChips writes the real membership count.
        _groupsTitle.setText(getString(R.string.contact_member_of_group, 0));
        _groupsAdd = (ImageButton) findView(R.id.contact_detail_frag_groups_add);
        _groupsTitle.setOnClickListener(this);
        _groupsAdd.setOnClickListener(this);
        _groupsLayout = (FlexboxLayout) findView(R.id.contact_detail_frag_groups_layout);

        // Started only after every view and child fragment field above is bound; the activity is
        // passed to the task as its parameter.
        _loadGroupsTask = new LoadGroupsTask(this);
        _loadGroupsTask.execute(getActivity());
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.contact_detail_fragment;
    }

    public final ContactGroupDao getDatabase()
    {
        return ((AppComponent2) getBaseActivity().getComponent()).getContactDao();
    }

    /**
     * Rebuilds the whole chip row from _contact.groupIds, which must be non-null. Selection and chip
     * removal both just change groupIds and call this.
     */
    public final void updateGroupChips()
    {
        int groupSize = _contact.groupIds.size();
        // The title is updated before the empty check, so removing the last group still shows 0
        // and leaves an empty row.
        _groupsTitle.setText(getString(R.string.contact_member_of_group, groupSize));
        _groupsLayout.removeAllViews();
        if(groupSize == 0)
            return;

        // load the groups the contact belongs to
        ContactGroupDao db = getDatabase();
        // One query loads all member groups by id, and chips follow the cursor's row order rather
        // than the order of groupIds.
        Cursor cursor = db.mDatabase.query("cGroup", ContactGroupDao.GROUP_COLUMNS,
                "_id IN " + BaseDao.joinIds(_contact.groupIds), null, null, null, null);
        boolean res = cursor.moveToFirst();
        int count = 0;

        // One params object with 6-pixel margins on every side is shared by every chip added in
        // the loop.
        ViewGroup.MarginLayoutParams layoutParams =
                new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 6;
        layoutParams.leftMargin = 6;
        layoutParams.topMargin = 6;
        layoutParams.bottomMargin = 6;

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        while(res)
        {
            Group group = getDatabase().cursorToGroup(cursor);
            // count is both the _chipIds key and the addView position, so right after a rebuild a
            // chip's child index equals its key.
            _chipIds.put(count, group.id);
            View chipLayout = inflater.inflate(R.layout.single_chip, null);
            Chip chip = chipLayout.findViewById(R.id.single_chip_view);
            chip.setText(group.name);
            chip.setChipBackgroundColor(group.color);
            // Closing a chip calls back onChipClose on this fragment.
            chip.setOnCloseClickListener(this);
            _groupsLayout.addView(chip, count, layoutParams);
            res = cursor.moveToNext();
            count ++;
        }
        cursor.close();
    }

    public void populateViews()
    {
        // populate the spinner
        _spinnerAdapter = new ColorAdapter(getActivity(), _loadGroupsTask.colors);
        _colorSpinner.setAdapter(_spinnerAdapter);

        // If the contact's color is not in the adapter, e.g. a new contact with color 0 when 0 is
        // not offered, a random position between 0 and colors.length - 1 is selected instead.
        int pos = _spinnerAdapter.getPosition(_contact.color);
        if(pos < 0)
            pos = NumberFormatUtils.randomInt(0, _loadGroupsTask.colors.length - 1);
        _colorSpinner.setSelection(pos);

        _contactNameText.setText(_contact.name);
        // The name is read-only for the instance's default contact and for the owner contact;
        // every other contact can be renamed.
        _contactNameText.setEnabled(!(_contact.id == ((AppComponent2) getBaseActivity().getComponent()).getDefaultContactId() ||
                (_contact.id == ((AppComponent2) getBaseActivity().getComponent()).getOwnerContactId())));
        _notesFragment.setNotesText(_contact.notes);

        _phoneFragment1.setContent(_contact.phone1, R.string.contact_phone);
        _phoneFragment2.setContent(_contact.phone2, R.string.contact_phone_alt);

        _emailFragment1.setContent(_contact.email1, R.string.contact_email);
        _emailFragment2.setContent(_contact.email2, R.string.contact_email_alt);

        _addressText.setText(_contact.address);

        updateGroupChips();
    }

    /**
     * Copies the views into _contact, then inserts or updates. Returns false and saves nothing when the
     * name is blank, with the error shown on the name field.
     */
    public boolean saveContact()
    {
        _contact.name = _contactNameText.getText().toString();
        // The color saved is whatever the spinner shows, including a random pick made in
        // populateViews.
        _contact.color = _spinnerAdapter.getItem(_colorSpinner.getSelectedItemPosition());
        _contact.notes = _notesFragment.getNotesText();

        _contact.phone1 = _phoneFragment1.getPhone();
        _contact.phone2 = _phoneFragment2.getPhone();
        _contact.email1 = _emailFragment1.getEmail();
        _contact.email2 = _emailFragment2.getEmail();

        _contact.address = _addressText.getText().toString();

        // Every field has already been copied into _contact, so a rejected save still leaves the
        // edited values on it.
        boolean invalid = false;
        if (StringUtils.isBlank(_contact.name))
        {
            _contactNameText.setError(getString(R.string.contact_name_empty));
            _contactNameText.requestFocus();
            invalid = true;

        }
        else {
            _contactNameText.setError(null);
        }
        if (invalid)
            return false;

        // Ids below 1 mean the contact is not inserted yet. The id returned by insertContact is
        // kept, so the next save takes the update branch.
        if(_contact.id < 1)
            _contact.id = ((AppComponent2) getBaseActivity().getComponent()).getContactDao().insertContact(_contact,
                    getBaseActivity().getSessionId());
        else {
            ContactDao dao = ((AppComponent2) getBaseActivity().getComponent()).getContactDao();
            ContentValues values = dao.toContentValues(_contact);
            // Group links are rewritten whether or not the row update changed anything, but
            // observers hear of an update only when at least one row changed.
            int updated = dao.mDatabase.update("contact", values, "_id = " + _contact.id, null);
            dao.saveContactGroups(_contact);
            if (updated > 0)
                dao.observer.onDataChanged(DataChangeObserver.EventType.CONTACT,
                        DataChangeObserver.Operation.Update, null, _contact);
        }

        // Reached after both insert and update.
        AppUtils.showToast(getBaseActivity(), getBaseActivity().getString(R.string.contact_saved), Toast.LENGTH_SHORT);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // request started by the notes fragment
        if(requestCode == 7)
            _notesFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        if(v == _groupsTitle || _groupsAdd == v)
        {
            // only if we have groups available

            long instanceId = ((AppComponent2) getBaseActivity().getComponent()).getInstanceId();
            // The cursor is opened only to count the instance's groups and is closed before
            // anything is shown.
            Cursor cursor = getDatabase().getGroupCursor(instanceId);
            int groupCount = cursor.getCount();
            cursor.close();
            // With at least one group the drawer opens with this fragment as its listener; with
            // none, a toast explains instead.
            if(groupCount > 0)
                new FilterDrawerController(getActivity(), this,
                        R.string.contact_group_title, R.string.cancel, false).show();
            else
                AppUtils.showToast(getBaseActivity(), getString(R.string.group_list_empty), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A restored contact takes priority over the database copy, because loadContact skips
        // loading when _contact is set.
        if(savedInstanceState != null)
        {
            _contact = (BillRecord) savedInstanceState.getSerializable("contact");
        }

        // loadContact runs after the superclass builds the view and with populateViews false, so
        // the fields are filled later through populateViews.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        loadContact(itemId, false);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the possibly edited _contact under "contact", the key onCreateView reads back.
        outState.putSerializable("contact", _contact);
    }

    public static ContactDetailFragment newInstance(long id)
    {
        // The id goes under "item_id" in the arguments. onCreateView passes itemId to loadContact,
        // where ids of 0 or less mean a new contact.
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", id);
        ContactDetailFragment fragment = new ContactDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void loadContact(long id, boolean populateViews)
    {
        // A contact that was already restored or loaded is kept as is, so a second call can only
        // repopulate the views.
        if(_contact == null)
        {
            ContactDao db = ((AppComponent2) getBaseActivity().getComponent()).getContactDao();
            if (id > 0)
            {
                _contact = db.getContact(id);
                // Group ids are read separately from the contact row and kept on _contact.groupIds.
                _contact.groupIds = db.getGroupIdsForContact(id);
            } else {
                // A new contact gets id -1, so saveContact inserts it and confirmDelete refuses
                // it. Its color 0 is replaced in populateViews whenever 0 is not among the spinner
                // colors.
                _contact = new BillRecord(-1, "");

                // defaults
                _contact.color = 0;
                _contact.groupIds = new ArrayList<>();
            }
        }

        if(populateViews)
            populateViews();
    }

    @Override
    public void onChipClose(View chipView)
    {
        // A view that is not in the layout gives index -1, which finds no id, so only the rebuild
        // happens.
        int index = _groupsLayout.indexOfChild(chipView);
        Long id = _chipIds.get(index);
        if(id != null)
        {
            int foundIndex = -1;
            for (int i = 0; i < _contact.groupIds.size(); i++) {
                // Ids are compared as long values rather than as Long references, so equal ids
                // held in different Long objects still match.
                if (id.longValue() == _contact.groupIds.get(i).longValue()) {
                    foundIndex = i;
                    break;
                }
            }
            // foundIndex is an int, so List.remove(int) removes by position rather than searching
            // for an equal object; only the first matching id is removed.
            if (foundIndex >= 0)
                _contact.groupIds.remove(foundIndex);
            _chipIds.remove(index);
        }
        updateGroupChips();
    }

    @Override
    public void onGroupsSelected(SpinnerItem[] items)
    {
        // The selection replaces the whole membership list, and null or empty items leave the
        // contact in no groups. Nothing is written to the database until saveContact.
        _contact.groupIds = new ArrayList<>();
        if(items != null && items.length > 0)
        {
            for(int i = 0; i < items.length; i++)
            {
                SpinnerItem item = items[i];
                if(item.selected)
                    _contact.groupIds.add(item.id);
            }
        }
        updateGroupChips();
    }

    /**
     * Nothing changes when the drawer is dismissed.
     */
    @Override
    public void onDialogDismissed()
    {
    }

    /**
     * Checks run in order. An unsaved contact, or one referenced by any bill's bContId column,
     * gets a centered toast and the method returns. Otherwise a confirmation dialog is shown, and
     * callback.onComplete runs only after deleteContact reports success.
     */
    public void confirmDelete(final Callback callback)
    {
        if(_contact.id < 1) // contact not saved yet
        {
            Toast toast = Toast.makeText(getBaseActivity(), getString(R.string.delete_unsaved_warn),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 5, 5);
            toast.show();
            return;
        }

        // check if the contact is associated with any bill
        long billCount = ((AppComponent2) getBaseActivity().getComponent()).getBillDao().
                countBillsWithCondition("bContId", _contact.id);
        if(billCount > 0)
        {
            Toast toast = Toast.makeText(getBaseActivity(), getString(R.string.contact_inuse_warn_msg),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 5, 5);
            toast.show();
            return;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                boolean success = ((AppComponent2) ContactDetailFragment.activityOf(ContactDetailFragment.this).getComponent())
                        .getContactDao().deleteContact(_contact);
                if(success)
                {
                    AppUtils.showToast(getBaseActivity(), getBaseActivity().getString(R.string.contact_deleted),
                            Toast.LENGTH_SHORT);

                    callback.onComplete();
                }
                else
                {
                    // A failed delete reuses the unsaved-contact warning text and does not call
                    // the callback.
                    AppUtils.showToast(getBaseActivity(), getString(R.string.delete_unsaved_warn),
                            null);
                }
            }
        };
        AppUtils.showConfirmDialog(getBaseActivity(), dialogClickListener,
                getString(R.string.contact_deleted_warn));
    }
}
