/*
 * Shows one bill in a tabbed pager: the editor, plus payments and attachments pages for a stored
 * bill. The bill id comes from notification extras, which also select the bill's instance, or else
 * from item_id. An id of 0 or below means a new bill, with only the editor tab, a new-bill title
 * and hidden delete and payments items. Opening the screen cancels the notification posted under
 * the id, and onNewIntent rewrites the id in the existing fragments' arguments. Menu visibility
 * follows the selected page, and save or delete finish the activity through refreshCallback.
 */
package com.vj.bills.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.tabs.TabLayout;
import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.data.AttachmentType;

import java.util.List;

import unnamed.ActivityResultTask;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.AttachmentFragment;
import unnamed.BaseActivity;
import unnamed.BasePagerAdapter;
import unnamed.BillDao;
import unnamed.BillDetailFragment;
import unnamed.BillInput;
import unnamed.BillInputAdapter;
import unnamed.BillPaymentFragment;
import unnamed.BillsRepositoryImpl;
import unnamed.Callback;
import unnamed.DataChangeNotifier;
import unnamed.DateUtils;
import unnamed.IdRes;
import unnamed.ItemTypeListener;
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.StringRes;

public class BillDetailActivity extends BaseActivity implements ItemTypeListener {

    /**
     * Above 0 for a stored bill; 0 or below (-1 when no extra is present) means a new bill, and it
     * decides the tab count, title, tab layout and menu items.
     */
    public long billId;
    /**
     * Null until onCreateOptionsMenu runs; onPageSelected returns early while it is null.
     */
    public Menu optionsMenu;
    /**
     * These fields are set only by the pager adapter's createFragment, so until then the getters
     * look the fragments up in the pager instead.
     */
    public BillDetailFragment billEditFragment;
    public BillPaymentFragment paymentsFragment;
    public AttachmentFragment attachmentsFragment;

    @Override
    public int getLayoutId() {
        return LayoutRes.bill_detail;
    }

    @Override
    public int getToolbarId() {
        return IdRes.toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Notification extras take priority, and item_id is used only when they are absent; billId
        // is set before super.onCreate so it is already in place when the base onCreate runs.
        billId = readBillId(getIntent());
        if (billId <= 0) {
            billId = getItemIdExtra();
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The result is discarded. The call is there for selectInstance, which the first call
            // skips if appComponent was still null before super.onCreate; it runs only on a fresh
            // start, not after a state restore.
            readBillId(getIntent());
        }
        if (billId > 0) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same int narrowing as NotificationService.toNotificationId, so the bill's
            // notification is cancelled whether the screen came from the notification or from
            // item_id.
            int notifyId = Long.valueOf(billId).intValue();
            nm.cancel(notifyId);
        }
    }

    @Override
    public BasePagerAdapter createPagerAdapter() {
        return new BasePagerAdapter(this) {
            @Override
            public int getTabCount() {
                // Tab 0 is the editor, 1 the payments page and 2 the attachments page; a new bill
                // gets only the editor tab.
                return (billId > 0 ? 3/*tab count*/ : 1);
            }

            @Override
            public CharSequence getTabTitle(int position) {
                if (position == 1) {
                    return paymentsTitle(BillDetailActivity.this);
                } else if (position == 2) {
                    BillDetailActivity detailActivity = BillDetailActivity.this;
                    // The attachment count is queried each time the title is requested, so the
                    // title reflects the current count.
                    int attCount = ((BillsRepositoryImpl) detailActivity.getRepository()).getAttachmentDao()
                            .countAttachments(AttachmentType.BILL, billId);
                    return detailActivity.getString(StringRes.attachment_title_count, attCount);
                }
                return getString(StringRes.title_bill_detail);
            }

            @Override
            public Fragment createFragment(int position) {
                if (position == 1) {
                    return paymentsFragment = BillPaymentFragment.newInstance(billId);
                } else if (position == 2) {
                    return attachmentsFragment = AttachmentFragment.newInstance(AttachmentType.BILL, billId);
                }
                return billEditFragment = BillDetailFragment.newInstance(billId);
            }
        };
    }

    public final AttachmentFragment getAttachments() {
        if (attachmentsFragment != null) return attachmentsFragment;
        // Can still return null when the attachments page has not been created; onActivityResult
        // handles that case.
        return findPagerFragment(AttachmentFragment.class, 2, false);
    }

    public static AttachmentFragment attachmentsOf(BillDetailActivity activity) {
        return activity.getAttachments();
    }

    public static String paymentsTitle(BillDetailActivity activity) {
        int payCount = ((BillsRepositoryImpl) activity.getRepository()).getBillDao().countPaymentsForBill(activity.billId);
        return activity.getString(StringRes.bill_payments, payCount);
    }

    public final BillDetailFragment getBillEditor() {
        if (billEditFragment != null) return billEditFragment;
        return getPagerFragment(BillDetailFragment.class, 0);
    }

    @Override
    public void setupTabs() {
        super.setupTabs();
        if (billId < 1) {// no id in extras?
            //for a new bill use fixed tab widths and no scroll (fill gravity, fixed mode).
            getTabLayout().setTabGravity(TabLayout.GRAVITY_FILL);
            getTabLayout().setTabMode(TabLayout.MODE_FIXED);
        }
    }

    @Override
    public int getTitleRes() {
        // Checks in this order: new bill, then paid if any payment exists, then the due date
        // compared with today.
        if (billId < 1) {
            return StringRes.title_bill_detail_new;
        }
        //check count of payments
        final BillDao dao = ((BillsRepositoryImpl) getRepository()).getBillDao();
        int payCount = dao.countPaymentsForBill(billId);
        if (payCount > 0) {
            return StringRes.bill_paid1;// having payments
        }
        try {
            Cursor cr = dao.queryBill(billId);
            int dueDate;
            try {
                // If the bill row is missing, reading from the empty cursor throws and the catch
                // below closes the screen.
                cr.moveToFirst();
                dueDate = cr.getInt(cr.getColumnIndexOrThrow("bDueDt"));
            } finally {
                cr.close();
            }
            // Date keys are compared as plain ints: a key above today's gives upcoming, one below
            // gives overdue, and an equal key falls through to unpaid.
            int today = DateUtils.currentDateKey();
            if (dueDate > today) {
                return StringRes.bill_upcoming1;
            } else if (dueDate < today) {
                return StringRes.bill_overdue1;
            }
        } catch (Exception e) {
            try { Crashlytics.logException(e); } catch (Throwable ignore) {}
            // Even after closing, a title resource is returned, so the caller still gets a valid
            // value.
            closeScreen();
        }
        return StringRes.bill_unpaid1;
    }

    public final long getItemIdExtra() {
        // -1 when the extra is missing, which keeps a new bill's id at or below 0.
        return getIntent().getLongExtra("item_id", -1L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only request codes 4 and 5 are routed to the attachments page; other codes get just the
        // base handling.
        if (requestCode == 4 || requestCode == 5) {
            AttachmentFragment attachFragment = getAttachments();
            if (attachFragment == null) {
                // the attachments page is not ready yet, deliver the result a bit later
                getHandler().postDelayed(new ActivityResultTask(this, requestCode, resultCode, data), 600L);
            } else {
                attachFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced by the new intent's notification id, or -1 when that intent has no notification
        // extras.
        billId = readBillId(intent);
        // a bill id that no longer resolves closes the screen.
        if (billId > 0 && ((BillsRepositoryImpl) getRepository()).getBillDao().getBill(billId) == null) {
            Toast toast = Toast.makeText(this, getString(StringRes.bill_not_found), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 5, 5);
            toast.show();
            closeScreen();
            return;
        }
        if (billId <= 0) { //still do not have billId
            billId = getItemIdExtra();
        }
        try {
            // The fragment instances stay; only the item_id in each fragment's argument bundle
            // changes. A missing fragment or bundle throws and is only logged, leaving the later
            // pages unchanged.
            final BillDetailFragment billEditFragment = getBillEditor();
            billEditFragment.monthlyBill = null;//reset to reflect new entry.
            Bundle in = billEditFragment.getArguments();
            in.putLong("item_id", billId);
            BillPaymentFragment paymentFragment = paymentsFragment == null ?
                    getPagerFragment(BillPaymentFragment.class, 1) : paymentsFragment;
            in = paymentFragment.getArguments();
            in.putLong("item_id", billId);
            AttachmentFragment attachFragment = getAttachments();
            in = attachFragment.getArguments();
            in.putLong("item_id", billId);
        } catch (Exception e) {
            try { Crashlytics.logException(e); } catch (Throwable ignore) {}
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(MenuIds.bill_detail, menu);
        MenuItem tabPayment = menu.findItem(IdRes.menuBillPaymentsTab);
        if (billId < 1) {//hide delete tool in menu.
            MenuItem delete = menu.findItem(IdRes.menuBillDelete);
            delete.setVisible(false);
            tabPayment.setVisible(false);
        }
        // Kept so later page changes can toggle items; calling onPageSelected now applies the
        // current page's rules at once.
        optionsMenu = menu;
        onPageSelected(getViewPager().getCurrentItem());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        try {
            int id = item.getItemId();

            // Save and delete both pass refreshCallback, so once the editor reports completion the
            // screen finishes through refreshData(-1).
            if (id == IdRes.menuBillSave) {
                //save bill and then return
                getBillEditor().saveThen(refreshCallback);
            } else if (id == IdRes.menuBillDelete) {
                getBillEditor().confirmDelete(refreshCallback);
            } else if (id == IdRes.menuBillChangeCurrency) {
                final BillDetailFragment editor = getBillEditor();
                // Reads monthlyBill directly; if it is null, the exception reaches the catch
                // below, which closes the screen.
                AppUtils.showCurrencyPicker(editor.getHostActivity(), editor.monthlyBill.currencyId, editor);
            } else if (id == IdRes.menuBillPaymentsTab) {
                openPaymentsActivity();
            } else if (id == IdRes.menuBillDate) {
                final BillDetailFragment editor = getBillEditor();
                editor.editBillDate = !editor.editBillDate;
                editor.updateDueDateVisibility();
            } else {
                return super.onOptionsItemSelected(item);
            }
        } catch (Exception e) {
            try {
                // If the failure happens while the attachments page is shown, observers still get
                // a BILL Update event for the editor's bill before the screen closes.
                if (getViewPager().getCurrentItem() == 2) {
                    //not worrying about the result of changes here.
                    ((DataChangeNotifier) dataChangeObserver).notifyChange(DataChangeObserver.EventType.BILL,
                            DataChangeObserver.Operation.Update, null, getBillEditor().monthlyBill);
                }
            } catch (Exception e2) {
                try { Crashlytics.logException(e2); } catch (Throwable ignore) {}
            }
            try { Crashlytics.logException(e); } catch (Throwable ignore) {}
            closeScreen();
        }
        // true is returned both for handled items and after a failure; only unknown ids are passed
        // to the base class.
        return true;
    }

    public void openPaymentsActivity() {
        Intent intent = new Intent(this, BillPaymentActivity.class);
        intent.putExtra("billId", billId);
        startActivity(intent);
    }

    public Callback refreshCallback = new Callback() {
        @Override
        public void onComplete() {
            refreshData(-1);
        }
    };

    public final ArrayAdapter<BillInput> createAdapter(final List<BillInput> payments, final String defaultCurrencyCode) {
        return new BillInputAdapter(this, payments, defaultCurrencyCode);
    }

    public void openPayment(BillInput payment) {
        Intent intent = new Intent(this, BillPaymentActivity.class);
        intent.putExtra("billId", billId);
        // billtxid picks one existing payment, whereas openPaymentsActivity sends only billId.
        intent.putExtra("billtxid", payment.id);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored bill whose row is gone closes the screen.
        if (billId > 0 && !((BillsRepositoryImpl) getRepository()).getBillDao().billExists(billId)) {
            closeScreen();
        }

    }

    public final long readBillId(Intent intent) {
        // Both extras must be present; if either is missing, -1 is returned and the selected
        // instance is left unchanged.
        if (intent == null) return -1;

        long instId = intent.getLongExtra("notifyInstId", -1);
        long billId = intent.getLongExtra("notifyId", -1);
        if (instId == -1 || billId == -1) return -1;

        if (appComponent != null) {
            // The selected instance is switched to the bill's instance before its id is returned
            // for use.
            appComponent.selectInstance(instId);
        }
        return billId;
    }

    @Override
    public void onPageSelected(int position) {
        if (optionsMenu == null) return;
        MenuItem save = optionsMenu.findItem(IdRes.menuBillSave);
        MenuItem delete = optionsMenu.findItem(IdRes.menuBillDelete);
        MenuItem currency = optionsMenu.findItem(IdRes.menuBillChangeCurrency);
        MenuItem payments = optionsMenu.findItem(IdRes.menuBillPaymentsTab);
        MenuItem date = optionsMenu.findItem(IdRes.menuBillDate);
        // Editor page: save and date always show, and delete, currency and payments only for a
        // stored bill. Payments page: the same items except date. Attachments page: no items.
        if (position == 0) { //bills detail
            save.setVisible(true);
            delete.setVisible(billId > 0);
            currency.setVisible(billId > 0);
            payments.setVisible(billId > 0);
            date.setVisible(true);
        } else if (position == 1) {//Payment
            save.setVisible(true);
            delete.setVisible(billId > 0);
            currency.setVisible(billId > 0);
            payments.setVisible(billId > 0);
            date.setVisible(false);
        } else {
            save.setVisible(false);
            delete.setVisible(false);
            currency.setVisible(false);
            payments.setVisible(false);
            date.setVisible(false);
        }
    }

    @Override
    public void onItemTypeSelected(AbstractItem.Type itemType) {
        handleItemType(itemType);
    }

    public final boolean isCheckboxChecked() {
        try {
            // Any failure, such as the payments fragment not created yet, counts as unchecked.
            return paymentsFragment.paidSwitch.isChecked();
        } catch (Exception e) {
            return false;
        }
    }

    public void onItemChanged(int itemType) {
    }

    @javax.inject.Inject
    public AppSettings appComponent;

    @javax.inject.Inject
    public DataChangeObserver dataChangeObserver;

    @Override
    public void runLoadTask() {
        super.runLoadTask();
        // Only positions from 1 to the last tab are used; 0, negative or out-of-range values keep
        // the first page, so a new bill's single tab ignores the extra.
        int page = getIntent().getIntExtra("viewPagerPosition", 0);
        if (page > 0 && page < pagerAdapter.getCount()) {
            showPage(page);
        }
    }

    public void pay() {
        openPaymentsActivity();
    }

    public void showPage(int position) {
        selectTab(position);
    }

    /** Colours the bar by the bill's type: payable or receivable. */
    public void setItemType(AbstractItem.Type type) {
        handleItemType(type);
    }

    public void handleItemType(AbstractItem.Type type) {
        // PAY_WITHDRAW gets the expense colour and every other type the receivable colour; nothing
        // changes without a toolbar or a type.
        if (toolbar != null && type != null) {
            toolbar.setBackgroundColor(unnamed.ColorCompat.getColor(this, type == AbstractItem.Type.PAY_WITHDRAW
                    ? unnamed.Colors.expense_payable : unnamed.Colors.income_receivable));
        }
    }

    /** After a save or delete the screen closes with that result (-1 is RESULT_OK). */
    public void refreshData(int resultCode) {
        finishWithResult(resultCode);
    }

}
