/*
 * Shows one contact in a pager whose tabs are its details, its bills and its attachments. The
 * contact is chosen by the "item_id" long extra, which getItemId reads again on every call. A new
 * contact (id not above zero) gets only the details tab. The adapter stores the details and
 * attachments fragments it creates in fields, and the save and delete menu, onReload and result
 * forwarding all use those fields. The menu kept by onCreateOptionsMenu is the one onPageSelected
 * toggles, and clicks on list items open the bill detail screen.
 */
package com.vj.bills.ui.contacts;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.data.AttachmentType;
import com.vj.bills.ui.frag.FilterDrawerFragment;

import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.ContactActivityResultTask;
import unnamed.AppComponent2;
import unnamed.AttachmentFragment;
import unnamed.BaseActivity;
import unnamed.BasePagerAdapter;
import unnamed.BillRecord;
import unnamed.Callback;
import unnamed.ContactDetailFragment;
import unnamed.IdRes;
import unnamed.ItemFilter;
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.ReportRangeFragment;
import unnamed.SelectableListFragment;
import unnamed.SelectionCallbacks;
import unnamed.StringRes;
import unnamed.StringUtils;

public class ContactDetailActivity extends BaseActivity
    implements SelectionCallbacks,
               FilterDrawerFragment.FilterListener,
               DataChangeObserver.Listener
{
    /**
     * Cast to ActivityClasses in onItemClick to get the bill detail activity class; being an
     * injected field, it is null until injection has run.
     */
    @Inject public ActivityProvider navigator;

    /**
     * Set by the pager adapter when it creates tab 0. onReload, save and delete use it directly,
     * inside try blocks that log the exception or cancel.
     */
    public ContactDetailFragment detailFragment;
    /**
     * Set when the adapter creates tab 2. While it is still null, findAttachmentsFragment asks the
     * pager instead.
     */
    public AttachmentFragment attachmentsFragment;
    /**
     * Built lazily by getFilter and then reused.
     */
    public ItemFilter filter;
    public Menu menu;
    /**
     * Passed to confirmDelete. When the delete completes, the activity finishes with RESULT_OK.
     */
    public Callback deleteCallback = new Callback() {
        @Override public void onComplete() {
            finishWithResult(RESULT_OK);
        }
    };

    /**
     * Static helper that forwards to findAttachmentsFragment on the given activity.
     */
    public static AttachmentFragment getAttachmentsFragment(ContactDetailActivity activity) {
        return activity.findAttachmentsFragment();
    }

    /**
     * Prefers the cached field. Otherwise it looks up the pager fragment of class
     * AttachmentFragment at the attachments tab index (2), passing false. It can still return null
     * if that tab has not been created yet.
     */
    public final AttachmentFragment findAttachmentsFragment() {
        return attachmentsFragment != null ? attachmentsFragment
            : findPagerFragment(AttachmentFragment.class, getAttachmentsTabIndex(), false);
    }

    /**
     * Tab order is fixed: 0 is details, 1 is bills, 2 is attachments. getTabTitle, createFragment,
     * onReload and getAttachmentsTabIndex all rely on this order.
     */
    @Override public BasePagerAdapter createPagerAdapter() {
        return new BasePagerAdapter(this) {
            @Override public CharSequence getTabTitle(int position) {
                if (position == 2) {
                    // Counts the contact's attachments in the repository on every title request,
                    // so the title is formatted through attachment_title_count with, for example,
                    // a count of 3.
                    int attachmentCount = ((AppComponent2) ContactDetailActivity.this.getActivityComponent())
                        .getAttachmentRepository().countAttachments(
                        AttachmentType.CONTACT, ContactDetailActivity.this.getItemId());
                    return getString(StringRes.attachment_title_count, attachmentCount);
                }
                if (position == 1) return getString(StringRes.bills);
                return getString(StringRes.contact_details);
            }

            @Override public Fragment createFragment(int position) {
                long id = ContactDetailActivity.this.getItemId();
                // The assignment inside the return caches the new fragment in the activity field
                // before the pager receives it.
                if (position == 2) return attachmentsFragment = AttachmentFragment
                    .newInstance(AttachmentType.CONTACT, id);
                if (position == 1) return ReportRangeFragment.newInstance(true);
                return detailFragment = ContactDetailFragment.newInstance(id);
            }

            @Override public int getTabCount() {
                // An item_id of 7 gives 3 tabs. A missing extra (-1) or an id of 0 gives only the
                // details tab, used for creating a contact.
                return ContactDetailActivity.this.getItemId() > 0 ? 3 : 1;
            }
        };
    }

    public int getAttachmentsTabIndex() {
        return 2;
    }

    public long getItemId() {
        // Defaults to -1 when the extra is absent, and the > 0 checks treat that as an unsaved
        // contact.
        return getIntent().getLongExtra("item_id", -1L);
    }

    @Override public void onReload() {
        try {
            BasePagerAdapter pagerAdapter = (BasePagerAdapter) getViewPager().getAdapter();
            // Clears the cached contact and reloads it by id with true. After that, the bills tab
            // at index 1 is reloaded, but only if the pager has created it.
            detailFragment._contact = null;
            detailFragment.loadContact(getItemId(), true);
            Fragment fragmentAt = pagerAdapter.getFragment(1);
            if (fragmentAt != null) ((ReportRangeFragment) fragmentAt).reload();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignore) {}
        }
    }

    @Override public void updateTitle() {
        CharSequence title = null;
        try {
            // A saved contact's non-empty name replaces the title only when no custom title is set
            // and the toolbar exists. In every other case, including an exception from the lookup,
            // super.updateTitle runs.
            if (getItemId() > 0) {
                BillRecord contact = ((AppComponent2) getActivityComponent()).getRepository().getContact(getItemId());
                if (getCustomTitle() == null && toolbar != null && StringUtils.isNotEmpty(contact.name))
                    title = contact.name;
            }
        } catch (Exception ignore) {}
        if (title != null) toolbar.setTitle(title);
        else super.updateTitle();
    }

    @Override public int getTitleRes() {
        return StringRes.contact_new;
    }

    /**
     * Built once and reused. contactIds holds this contact's id as read on the first call.
     */
    @Override public final ItemFilter getFilter() {
        if (filter == null) {
            filter = createFilter();
            filter.contactIds = new ArrayList<>();
            filter.contactIds.add(getItemId());
        }
        return filter;
    }

    /**
     * Hook that lets a subclass supply a different ItemFilter. getFilter fills in contactIds after
     * calling it.
     */
    public ItemFilter createFilter() {
        return new ItemFilter();
    }

    @Override public int getLayoutId() {
        return LayoutRes.bill_detail;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // Request codes 4 and 5 belong to the attachments tab. If that fragment does not exist
        // yet, a ContactActivityResultTask carrying the result is posted 600 ms later rather than
        // dropping it.
        if (requestCode == 4 || requestCode == 5) {
            AttachmentFragment fragment = findAttachmentsFragment();
            if (fragment == null) getHandler().postDelayed(
                new ContactActivityResultTask(this, requestCode, resultCode, data), 600);
            else fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.cat_detail, menu);
        // A caller can pass hideDelete set to true to hide delete from the start.
        if (getIntent().getBooleanExtra("hideDelete", false)) {
            MenuItem delete = menu.findItem(IdRes.menuCatDelete);
            delete.setVisible(false);
        }
        // Kept for onPageSelected, which toggles save and delete on it.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        try {
            if (id == IdRes.menuCatSave) {
                // Finishes only when saveContact reports success; the click is consumed either
                // way.
                if (detailFragment.saveContact()) finishWithResult(RESULT_OK);
                return true;
            }
            if (id == IdRes.menuCatDelete) {
                // Deletion goes through the fragment's confirmation, and deleteCallback finishes
                // the activity once it completes.
                detailFragment.confirmDelete(deleteCallback);
                return true;
            }
        } catch (Exception ex) {
            try {
                Crashlytics.logException(ex);
            } catch (Throwable ignore) {}
            // An exception from save or delete is logged and closes the screen with
            // RESULT_CANCELED, after which the click falls through to super.
            finishWithResult(RESULT_CANCELED);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save and delete appear only on the details tab. Delete also needs a saved contact, and no
     * hideDelete extra from the caller.
     */
    @Override public void onPageSelected(int position) {
        MenuItem miSave = menu.findItem(IdRes.menuCatSave);
        MenuItem miDelete = menu.findItem(IdRes.menuCatDelete);
        if (position == 0) {
            miSave.setVisible(true);
            miDelete.setVisible(getItemId() > 0 && !getIntent().getBooleanExtra("hideDelete", false));
        } else {
            miSave.setVisible(false);
            miDelete.setVisible(false);
        }
    }

    @Override public void onSelectionChanged(Object fragment) {
        // Selection changes go to onSaved, which is empty here but can be overridden.
        onSaved();
    }

    public void onSaved() {}

    @Override public void onItemClick(SelectableListFragment parent, long id) {
        // Rows here are bills, so a click opens the bill detail activity with the same "item_id"
        // extra that this activity reads. No result is requested.
        Intent intent = new Intent(this, ((ActivityClasses) navigator).getBillDetailActivity());
        intent.putExtra("item_id", id);
        startActivity(intent);
    }

    @Override public void onFilterChanged(ItemFilter filter, AbstractItem.Type type) {}

    @Override public void onDataChanged(DataChangeObserver.EventType eventType, DataChangeObserver.Operation operation, Object object, Object value) {
        // Only category, bill and transaction events call refresh. Contact events and all others
        // are ignored here.
        if (eventType == DataChangeObserver.EventType.CATEGORY
            || eventType == DataChangeObserver.EventType.BILL
            || eventType == DataChangeObserver.EventType.TRANSACTION)
            refresh();
    }

    @Override public boolean hasCurrencies() {
        return false;
    }

    @Override public AbstractItem.Type getItemType() {
        return null;
    }
}
