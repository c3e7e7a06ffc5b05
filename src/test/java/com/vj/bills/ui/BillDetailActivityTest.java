/*
 * Robolectric tests, with native graphics so images really encode and decode, drive the bill
 * editor screen: adding, editing and deleting bills, payments and totals, attachments from a
 * picker or the camera, delayed attachment deletes, image downscaling, reminder notifications, the
 * calculator, notes, payee suggestions, category, due date, reminder and type, and labels. bill()
 * writes a payee and a bill straight through the DAOs, and start and open build the screen and
 * wait for its background work with settle. Results from other apps are delivered between pause
 * and resume, as the platform does. ReceiptProvider's static file, set in pick, is what the fake
 * document picker serves. leaveApp reproduces the platform check that rejects file uris leaving
 * the app.
 */
package com.vj.bills.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.robertlevonyan.views.chip.Chip;
import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.data.AttachmentType;
import com.vj.bills.ui.categories.CatListActivity;
import com.vj.bills.ui.contacts.ContactDetailActivity;
import com.vj.bills.ui.frag.ContactFragment;
import com.vj.bills.ui.frag.LabelLinkFragment;
import com.vj.bills.ui.frag.NotesFragment;
import com.vj.calculator.Calculator;
import com.vj.cats.ui.CatDetailActivity;
import com.vj.cats.ui.view.CategoryEditFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import unnamed.AppApplication;
import unnamed.AppComponent2;
import unnamed.Attachment;
import unnamed.AttachmentFragment;
import unnamed.Bill;
import unnamed.BillDetailFragment;
import unnamed.BillPaymentFragment;
import unnamed.BillRecord;
import unnamed.Category;
import unnamed.DateUtils;
import unnamed.Label;
import unnamed.R;
import unnamed.SharedFiles;
import unnamed.RecurringItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillDetailActivityTest {

    /**
     * Application component set in setUp; every test reads and writes the database through its
     * DAOs.
     */
    private AppComponent2 app;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        app = AppApplication.component();
        SharedFiles.forgetProviderFolders();
    }

    /**
     * Waits on time, not a condition: ten rounds of idling and 20 ms sleeps, about 200 ms for
     * background work to post results.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The sign of amount picks the type and its size is stored: bill(-20) saves 20 as
     * PAY_WITHDRAW, bill(5) saves 5 as RECEIVE_DEPOSIT. Bill and due date are today.
     */
    private long bill(double amount) throws Exception {
        BillRecord payee = new BillRecord(-1, "Water Co");
        // The insert's id goes back into the payee, so the bill points to the stored contact.
        payee.id = app.getContactDao().insertContact(payee, app.getInstanceId());
        Bill bill = new Bill(Math.abs(amount), payee, 1, app.getDefaultCategoryId());
        bill.type = amount < 0 ? AbstractItem.Type.PAY_WITHDRAW : AbstractItem.Type.RECEIVE_DEPOSIT;
        bill.billDate = bill.dueDate = DateUtils.currentDateKey();
        return app.getBillDao().insertBill(bill, app.getInstanceId(), true);
    }

    /**
     * The controller is returned so tests can pause, resume or recreate the screen later.
     */
    private ActivityController<BillDetailActivity> start(Intent intent) throws Exception {
        ActivityController<BillDetailActivity> controller = Robolectric.buildActivity(BillDetailActivity.class, intent).setup();
        settle();
        return controller;
    }

    private BillDetailActivity open(Intent intent) throws Exception {
        return start(intent).get();
    }

    /**
     * With "item_id" the screen edits that bill; without it, as in the add test, it opens an empty
     * form.
     */
    private Intent billIntent(long id) {
        return new Intent(context, BillDetailActivity.class).putExtra("item_id", id);
    }

    private static void clickPositive() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void addBillRefusesAnEmptyPayeeThenSaves() throws Exception {
        BillDetailActivity activity = open(new Intent(context, BillDetailActivity.class));
        BillDetailFragment form = activity.getBillEditor();
        form.amountFragment.amountEditText.setText("42.5");
        // Request code 41 with result -1 (RESULT_OK) feeds the category as the category picker
        // would return it.
        form.onActivityResult(41, -1, new Intent().putExtra("selectedCatId", app.getDefaultCategoryId()));
        form.dueDateFragment.todayButton.performClick();
        shadowOf(activity).clickMenuItem(R.id.menuBillSave);
        // The first save is refused: the payee field shows an error and the bill keeps an id below
        // 1, meaning it was never stored.
        assertNotNull(form.getContactFragment().nameInput.getError());
        assertTrue(form.monthlyBill.id < 1);

        form.getContactFragment().nameInput.setText("Power Co");
        shadowOf(activity).clickMenuItem(R.id.menuBillSave);
        RecurringItem saved = app.getBillDao().loadBill(form.monthlyBill.id, true);
        // The amount is compared unsigned, since the type, not the amount's sign, records the
        // direction.
        assertEquals(42.5, Math.abs(saved.amount), 0.001);
        // A new bill with no type chosen saves as PAY_WITHDRAW.
        assertEquals(AbstractItem.Type.PAY_WITHDRAW, saved.type);
        assertEquals(app.getDefaultCategoryId(), saved.categoryId);
        assertEquals("Power Co", saved.ref.name);
        assertEquals(DateUtils.currentDateKey(), saved.dueDate);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editChangeCurrencyToggleBillDateAndDelete() throws Exception {
        long id = bill(-20);
        BillDetailActivity activity = open(billIntent(id));
        BillDetailFragment form = activity.getBillEditor();
        assertEquals("Water Co", form.getContactFragment().nameInput.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.menuBillChangeCurrency);
        Cursor currencies = app.getCurrencyDao().queryCursor();
        // Items in the currency dialog carry the currency row id, so the id at cursor position 2
        // goes with list position 2.
        currencies.moveToPosition(2);
        long picked = currencies.getLong(0);
        currencies.close();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, picked);
        assertEquals(picked, form.monthlyBill.currencyId);

        assertFalse(form.editBillDate);
        shadowOf(activity).clickMenuItem(R.id.menuBillDate);
        assertTrue(form.editBillDate);
        // Turning the bill date on also shows the due-date label.
        assertEquals(View.VISIBLE, form.dueDateLabel.getVisibility());

        form.amountFragment.amountEditText.setText("25");
        shadowOf(activity).clickMenuItem(R.id.menuBillSave);
        RecurringItem saved = app.getBillDao().loadBill(id, true);
        assertEquals(25, Math.abs(saved.amount), 0.001);
        assertEquals(picked, saved.currencyId);

        // A fresh screen is opened for the delete, which asks for confirmation first.
        activity = open(billIntent(id));
        shadowOf(activity).clickMenuItem(R.id.menuBillDelete);
        clickPositive();
        assertNull(app.getBillDao().getBill(id));
    }

    @Test
    public void billDateTogglesAfterTheScreenIsRecreated() throws Exception {
        ActivityController<BillDetailActivity> controller = start(billIntent(bill(-20)));
        // Recreation checks that the bill-date toggle still works on the new instance and does not
        // close the screen.
        controller.recreate();
        settle();
        BillDetailActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.menuBillDate);
        assertFalse(activity.isFinishing());
        assertTrue(activity.getBillEditor().editBillDate);
    }

    @Test
    public void recordEditPaymentsAndTotals() throws Exception {
        long id = bill(-100);
        Intent pay = new Intent(context, BillPaymentActivity.class).putExtra("billId", id);
        BillPaymentActivity payment = Robolectric.buildActivity(BillPaymentActivity.class, pay).setup().get();
        payment.amountFragment.amountEditText.setText("40");
        payment.dateFragment.todayButton.performClick();
        shadowOf(payment).clickMenuItem(R.id.menuCatSave);
        // Payments on a withdrawal sum negatively: 40 paid on a 100 bill gives -40, and the bill
        // is not yet paid.
        assertEquals(-40, app.getBillDao().sumTxAmount(id), 0.001);
        assertFalse(app.getBillDao().getBill(id).paid);

        // "viewPagerPosition" 1 opens the payments tab, which getPagerFragment looks up by class
        // and position.
        BillDetailActivity activity = open(billIntent(id).putExtra("viewPagerPosition", 1));
        BillPaymentFragment tab = activity.getPagerFragment(BillPaymentFragment.class, 1);
        assertEquals(1, tab.listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, tab.summaryText.getVisibility());
        tab.listView.performItemClick(null, 0, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // Tapping a payment starts its editor with the payment id under "billtxid".
        assertTrue(edit.getLongExtra("billtxid", -1) > 0);

        payment = Robolectric.buildActivity(BillPaymentActivity.class, edit).setup().get();
        payment.amountFragment.amountEditText.setText("100");
        shadowOf(payment).clickMenuItem(R.id.menuCatSave);
        // Editing replaces the earlier amount rather than adding to it: the sum becomes -100, not
        // -140, and 100 of 100 marks the bill paid.
        assertEquals(-100, app.getBillDao().sumTxAmount(id), 0.001);
        assertTrue(app.getBillDao().getBill(id).paid);

        // the payment is gone by the time its edit opens: the screen closes
        app.getBillDao().deleteTxsForBill(id);
        assertTrue(Robolectric.buildActivity(BillPaymentActivity.class, edit).setup().get().isFinishing());
    }

    /** The document picker's side: serves one file with its name and size. */
    public static class ReceiptProvider extends ContentProvider {
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return file.getName().endsWith(".jpg") ? "image/jpeg" : "text/plain"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** Adds the file as the document picker hands it back. */
    private void pick(ActivityController<BillDetailActivity> controller, File file) throws Exception {
        BillDetailActivity activity = controller.get();
        activity.getAttachments().addFileButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, picker.requestCode);
        ReceiptProvider.file = file;
        Robolectric.setupContentProvider(ReceiptProvider.class, "test.receipts");
        controller.pause();
        shadowOf(activity).receiveResult(picker.intent, -1,
                new Intent().setData(Uri.parse("content://test.receipts/" + file.getName())));
        // settle gives the copy of the picked file time to finish before the test reads the
        // database.
        controller.resume();
        settle();
    }

    @Test
    public void attachFileThenDeleteIt() throws Exception {
        long id = bill(-10);
        ActivityController<BillDetailActivity> controller = start(billIntent(id).putExtra("viewPagerPosition", 2));
        AttachmentFragment attachments = controller.get().getAttachments();
        File receipt = new File(context.getCacheDir(), "receipt.txt");
        try (FileOutputStream out = new FileOutputStream(receipt)) {
            out.write("paid".getBytes());
        }
        pick(controller, receipt);
        assertEquals(1, app.getAttachmentDao().countAttachments(AttachmentType.BILL, id));

        ListView list = attachments.listView;
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.attachment_row_image_delete).performClick();
        // The delete is not immediate; the test waits 3.5 s before checking that the row left the
        // database.
        Thread.sleep(3500);
        settle();
        assertEquals(0, app.getAttachmentDao().countAttachments(AttachmentType.BILL, id));
    }

    @Test
    public void secondDeleteDuringTheFirstsWaitDeletesItsOwnRow() throws Exception {
        long id = bill(-10);
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) {
            app.getAttachmentDao().insert(new Attachment(AttachmentType.BILL, id, name));
        }
        BillDetailActivity activity = open(billIntent(id).putExtra("viewPagerPosition", 2));
        ListView list = activity.getAttachments().listView;
        long kept = ((Attachment) list.getAdapter().getItem(2)).id;
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        first.findViewById(R.id.attachment_row_image_delete).performClick();
        // The second delete is pressed 1.5 s into the first one's wait.
        Thread.sleep(1500);
        second.findViewById(R.id.attachment_row_image_delete).performClick();
        Thread.sleep(2300); // the first delete has run; its row leaves the list
        settle();
        Thread.sleep(2000); // the second delete has run
        settle();
        List<Attachment> left = app.getAttachmentDao().getAttachments(AttachmentType.BILL, id);
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0).id);
    }

    @Test
    public void largePickedImageIsStoredScaledDown() throws Exception {
        long id = bill(-10);
        ActivityController<BillDetailActivity> controller = start(billIntent(id).putExtra("viewPagerPosition", 2));
        File scan = new File(context.getCacheDir(), "scan.jpg");
        try (FileOutputStream out = new FileOutputStream(scan)) {
            // A 3200 by 40 JPEG; storage is expected to cut its width to 800.
            Bitmap.createBitmap(3200, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(controller, scan);
        Attachment stored = app.getAttachmentDao().getAttachments(AttachmentType.BILL, id).get(0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding reads the stored image's size without loading its pixels.
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(stored.getFile(context, false))) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(800, bounds.outWidth); // over 3000 wide: a quarter
    }

    @Test
    public void reminderNotificationOpensTheBill() throws Exception {
        long id = bill(-10);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the bill id cast to int, the id the screen is expected to cancel.
        nm.notify((int) id, new android.app.Notification());
        BillDetailActivity activity = open(new Intent(context, BillDetailActivity.class)
                .putExtra("notifyId", id).putExtra("notifyInstId", app.getInstanceId()));
        // With "notifyId" and "notifyInstId" the screen loads that bill and clears its
        // notification.
        assertEquals(id, activity.billId);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void calculatorResultComesBackToTheAmount() throws Exception {
        ActivityController<BillDetailActivity> controller = start(billIntent(bill(-20)));
        BillDetailActivity activity = controller.get();
        BillDetailFragment form = activity.getBillEditor();
        form.amountFragment.calculatorButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Calculator.class.getName(), started.intent.getComponent().getClassName());

        Calculator calculator = Robolectric.buildActivity(Calculator.class, started.intent).setup().get();
        // The pad starts from the bill's 20; the keys give 20 + 5 * 2, shown as 30.00, so
        // multiplication binds before addition. Keys are found by their view tags.
        for (String key : new String[]{"+", "5", "*", "2", "ok"}) {
            calculator.findViewById(R.id.calculator_pad).findViewWithTag(key).performClick();
        }
        // Pressing "ok" sets the calculator's result and finishes it; that result is then handed
        // back to the bill screen.
        assertTrue(calculator.isFinishing());
        controller.pause();
        shadowOf(activity).receiveResult(started.intent, shadowOf(calculator).getResultCode(),
                shadowOf(calculator).getResultIntent());
        controller.resume();
        settle();
        assertEquals("30.00", form.amountFragment.amountEditText.getText().toString());
        assertEquals(30, form.monthlyBill.amount, 0.001);
    }

    @Test
    public void notesOpenTheirUrlAndTakeAScannedCode() throws Exception {
        ActivityController<BillDetailActivity> controller = start(new Intent(context, BillDetailActivity.class));
        BillDetailActivity activity = controller.get();
        NotesFragment notes = activity.getBillEditor().getNotesFragment();
        notes.notesEditText.setText("https://example.org/bill");
        notes.openUrlButton.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/bill", view.getDataString());

        notes.scanButton.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        // Scanning goes through the zxing scan action; its "SCAN_RESULT" extra replaces the URL in
        // the notes.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        controller.pause();
        shadowOf(activity).receiveResult(scan, -1, new Intent().putExtra("SCAN_RESULT", "4006381333931"));
        controller.resume();
        settle();
        assertEquals("4006381333931", notes.getNotesText());
    }

    @Test
    public void cameraPhotoBecomesAnAttachmentThatOpens() throws Exception {
        long id = bill(-10);
        // Without a resolvable capture activity the photo button would have no camera to start.
        installCamera(context);
        ActivityController<BillDetailActivity> controller = start(billIntent(id).putExtra("viewPagerPosition", 2));
        BillDetailActivity activity = controller.get();
        AttachmentFragment attachments = activity.getAttachments();
        attachments.addPhotoButton.performClick();
        shadowOf(activity).getNextStartedActivityForResult(); // the system's permission screen
        // The camera permission is asked first; granting it and passing the answer on leads to the
        // capture intent.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // EXTRA_OUTPUT tells the camera where to write; leaveApp then checks this uri may leave
        // the app.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        leaveApp(capture.intent);
        // the camera app writes the photo where it was asked to
        try (FileOutputStream out = new FileOutputStream(attachments.getTempFile())) {
            out.write(new byte[]{1, 2, 3});
        }
        // Three bytes written to the temp file are read back through the output uri, so the uri
        // points at that file.
        assertEquals(3, SharedFiles.sizeOf(output));
        controller.pause();
        // The camera returns no data intent, so the screen takes the photo from the file it asked
        // for.
        shadowOf(activity).receiveResult(capture.intent, -1, null);
        controller.resume();
        settle();
        List<Attachment> stored = app.getAttachmentDao().getAttachments(AttachmentType.BILL, id);
        assertEquals(1, stored.size());
        assertEquals("image/jpeg", stored.get(0).mimeType);
        assertTrue(stored.get(0).getFile(context, false).exists());

        ListView list = attachments.listView;
        assertEquals(View.VISIBLE, list.getVisibility());
        // Tapping the row opens the photo in a viewer with its image/jpeg type.
        list.getAdapter().getView(0, null, list).findViewById(R.id.attachment_row_layout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/jpeg", open.getType());
        leaveApp(open);
        // the viewer app may read the photo through the uri it was given
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(3, SharedFiles.sizeOf(open.getData()));
    }

    @Test
    public void cameraPermissionAnsweredAfterRotationTakesThePhoto() throws Exception {
        installCamera(context);
        ActivityController<BillDetailActivity> controller = start(billIntent(bill(-10)).putExtra("viewPagerPosition", 2));
        controller.get().getAttachments().addPhotoButton.performClick();
        // The permission request is captured before recreation; its answer is then given to the
        // new instance, which still has to start the capture.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        controller.recreate();
        settle();
        BillDetailActivity activity = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    }

    /** What the platform does to an intent that leaves an app targeting N or later: a file URI in it throws. */
    private void leaveApp(Intent started) {
        // The copy keeps the test's intent as it was; only the copy goes through the hidden Intent
        // methods.
        Intent intent = new Intent(started);
        // Hidden StrictMode methods are reached by reflection; the finally block turns the check
        // off again so later tests are not affected.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            ReflectionHelpers.callInstanceMethod(intent, "migrateExtraStreamToClipData", ClassParameter.from(Context.class, context));
            ReflectionHelpers.callInstanceMethod(intent, "prepareToLeaveProcess", ClassParameter.from(Context.class, context));
        } finally {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }

    @Test
    public void payeeSuggestionsPickAStoredContact() throws Exception {
        BillRecord water = new BillRecord(-1, "Water Co");
        app.getContactDao().insertContact(water, app.getInstanceId());
        app.getContactDao().insertContact(new BillRecord(-1, "Gas Ltd"), app.getInstanceId());
        BillDetailActivity activity = Robolectric.buildActivity(BillDetailActivity.class,
                new Intent(context, BillDetailActivity.class)).setup().windowFocusChanged(true).get();
        settle();
        ContactFragment payee = activity.getBillEditor().getContactFragment();
        payee.nameInput.requestFocus();
        payee.nameInput.setText("wa");
        settle();
        assertTrue(payee.nameInput.isPopupShowing());
        // "wa" matches "Water Co" and not "Gas Ltd", so matching ignores case.
        assertEquals(1, payee.nameInput.getAdapter().getCount());
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0,
                suggestions.getItemIdAtPosition(0));
        assertEquals("Water Co", payee.nameInput.getText().toString());
        assertEquals(water.id, payee.selectedContact.id);
        // With a contact selected, the edit icon opens that contact's detail screen by its id.
        payee.editImage.performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(water.id, contact.getLongExtra("item_id", -1));
    }

    /**
     * Sends only a down event at (1,1); the category and date fields react to it without an up
     * event.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void newBillTakesThePickedCategoryDueDateReminderDaysAndType() throws Exception {
        Category power = new Category("Power", 0xFF112233);
        app.getContactDao().insertCategory(power, app.getInstanceId());
        ActivityController<BillDetailActivity> controller = start(new Intent(context, BillDetailActivity.class));
        BillDetailActivity activity = controller.get();
        BillDetailFragment form = activity.getBillEditor();
        form.getContactFragment().nameInput.setText("Power Co");
        form.amountFragment.amountEditText.setText("30");
        // The receive button switches the new bill to RECEIVE_DEPOSIT.
        form.amountFragment.receiveButton.performClick();

        CategoryEditFragment category = form.categoryFragment;
        touch(category.categoryEditText);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled picker must leave the field usable, so a second touch opens the picker
        // again.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        touch(category.categoryEditText);
        picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CatListActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Saving state and stopping before the result arrives is the path when the picker covers
        // the screen; the result must still land after restart.
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(activity).receiveResult(picker.intent, -1, new Intent().putExtra("selectedCatId", power.id));
        controller.restart().resume();
        settle();
        assertEquals("Power", category.categoryEditText.getText().toString());
        category.detailsButton.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(power.id, details.getLongExtra("item_id", -1));

        touch(form.dueDateFragment.dateEditText);
        DatePickerDialog picked = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is saved as 03 in the yyyyMMdd due-date
        // key.
        picked.updateDate(2027, 2, 15);
        picked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Spinner position 5 is "1 week before", which is saved as notifyDays -7.
        form.notifySpinner.setSelection(5);
        assertEquals("1 week before", form.notifySpinner.getSelectedItem());

        shadowOf(activity).clickMenuItem(R.id.menuBillSave);
        RecurringItem saved = app.getBillDao().loadBill(form.monthlyBill.id, true);
        assertEquals("Power Co", saved.ref.name);
        assertEquals(30, Math.abs(saved.amount), 0.001);
        assertEquals(power.id, saved.categoryId);
        assertEquals(20270315, saved.dueDate);
        assertEquals(-7, saved.notifyDays);
        assertEquals(AbstractItem.Type.RECEIVE_DEPOSIT, saved.type);
    }

    @Test
    public void labelsAddedThroughTheDialogAndRemovedByTheirChip() throws Exception {
        app.getContactDao().insertLabel(new Label(0, "Gas"), app.getInstanceId());
        long home = app.getContactDao().insertLabel(new Label(0, "Home"), app.getInstanceId());
        long id = bill(-20);
        BillDetailActivity activity = open(billIntent(id));
        LabelLinkFragment labels = activity.getBillEditor().labelFragment;
        // The container's first child opens the label dialog; picking items 0 and 1 and confirming
        // leaves three chips.
        labels.chipContainer.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 1, 1);
        clickPositive();
        assertEquals(3, labels.chipContainer.getChildCount());

        ((Chip) labels.chipContainer.getChildAt(0)).performCloseIconClick();
        assertEquals(2, labels.chipContainer.getChildCount());
        shadowOf(activity).clickMenuItem(R.id.menuBillSave);
        assertEquals(Arrays.asList(home), app.getBillDao().loadBill(id, true).labelIds);
    }

    /** Makes a camera app answer the image-capture intent. */
    static void installCamera(Context context) {
        // Registers a resolver entry for the bare image-capture intent, so the screen finds an app
        // to take the photo.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }
}
