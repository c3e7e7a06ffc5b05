/*
 * List controller for contacts. deleteItem refuses to delete a contact that records still refer to
 * and shows a warning instead, otherwise it deletes through the contact DAO. insertItem writes a
 * copy of a contact back as a new row in the default group, and success means the DAO returned a
 * positive id.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.vj.bills.ui.contacts.ContactListFragment;

public class ContactDeleteAction extends ListControllerBase {
	public ContactDeleteAction(ContactListFragment contactsListFragment) {
		super(contactsListFragment);
	}

	@Override
	public boolean insertItem(ListItem item) {
		BillRecord record = (BillRecord) item;
		ContactDao contactDao =
				((AppComponent2) ((ContactListFragment) fragment).getBaseActivity().getComponent())
						.getContactDao();
		// Group ids are loaded before copying so the new row carries the contact's group
		// memberships; the copy starts with id 0 and takes every other field from record.
		record.groupIds = contactDao.getGroupIdsForContact(record.id);
		BillRecord billRecord = new BillRecord(0L, record.name);
		billRecord.copyFrom(record);
		return contactDao.insertContact(billRecord, getActivity().getDefaultGroupId()) > 0;
	}

	@Override
	public boolean deleteItem(ListItem item) {
		BillRecord record = (BillRecord) item;
		ContactDao contactDao = ((AppComponent2) getActivity().getComponent()).getContactDao();
		// A contact counted in any record is kept: the in-use message is shown and the method
		// returns false.
		if (((AppComponent2) getActivity().getComponent())
						.getRepository()
						.countRecords(record.id)
				> 0)
			MessageHelper.show(
					getActivity(),
					((ContactListFragment) fragment).getString(StringRes.contact_inuse_warn_msg),
					0);
		else return contactDao.deleteContact(record);
		return false;
	}

	@Override
	public String getDeleteWarningMessage() {
		return getActivity().getString(StringRes.contact_deleted_warn);
	}

	@Override
	public ArrayAdapter<BillRecord> getListAdapter() {
		return ((ContactListFragment) fragment).adapter;
	}
}
