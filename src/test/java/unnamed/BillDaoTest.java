/*
 * Tests the bill DAO and its neighbours against the application component's database. The tests
 * cover bill create, read, update and delete; payments stored as tx rows; list queries and
 * filters; attachments; per-user row limits; an upgrade from a version 4 schema; and cascading
 * deletes. Every test writes through the shared AppComponent2 and the instance id it reports. An
 * observer added in setUp records each change event as "TYPE Op", so a test can clear the list and
 * then assert the exact sequence of events. The bill helper reuses a payee's contact when one
 * exists and turns the sign of the amount into the bill type.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vj.app.common.ListSortOrder;
import com.vj.app.exception.MaxBillsException;
import com.vj.bills.common.checks.InvalidCurrencyException;
import com.vj.bills.db.data.AbstractItem.Type;
import com.vj.bills.db.data.AttachmentType;
import com.vj.bills.db.datax.TxType;
import com.vj.bills.ui.helper.BillScreen;
import com.vj.cats.common.exception.MaxTxsExceptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BillDaoTest {

    private AppComponent2 app;
    private BillDao dao;
    private long inst;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = AppApplication.component();
        dao = app.getBillDao();
        inst = app.getInstanceId();
        // Each notification is recorded as its type and operation joined by a space, for example
        // "BILL Insert".
        app.observers.add((type, op, oldValue, newValue) -> events.add(type + " " + op));
    }

    /**
     * Negative amounts become PAY_WITHDRAW and positive ones RECEIVE_DEPOSIT, and the Bill is
     * built with the absolute value. For example, -100 gives a withdrawal of 100, which reads back
     * as -100.
     */
    private Bill bill(String payee, double amount, int dueDate, boolean paid) throws Exception {
        // Looking up the contact first keeps repeated payees on a single contact row, and the
        // filter and delete tests rely on that.
        BillRecord contact = app.getContactDao().findContact(inst, payee);
        if (contact == null) {
            contact = new BillRecord(-1, payee);
            app.getContactDao().insertContact(contact, inst);
        }
        Bill bill = new Bill(Math.abs(amount), contact, 1, app.getDefaultCategoryId());
        bill.type = amount < 0 ? Type.PAY_WITHDRAW : Type.RECEIVE_DEPOSIT;
        bill.dueDate = dueDate;
        bill.paid = paid;
        dao.insertBill(bill, inst, true);
        return bill;
    }

    /**
     * Collects the _id of every row in cursor order and closes the cursor, so the asserts compare
     * ordered id lists.
     */
    private static List<Long> ids(Cursor c) {
        List<Long> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getLong(c.getColumnIndexOrThrow("_id")));
        }
        c.close();
        return ids;
    }

    private int rows(String table) {
        return BaseDao.queryCount(dao.database, "SELECT count(*) AS n FROM " + table, "n", null);
    }

    @Test
    public void createReadUpdateDeleteBill() throws Exception {
        BillRepository repo = app.getContactDao();
        // The payee name has surrounding spaces, and the read-back asserts that it is stored as
        // "Power Co".
        BillRecord payee = new BillRecord(-1, " Power Co ");
        repo.insertContact(payee, inst);
        Label home = new Label(0, "Home");
        Label work = new Label(0, "Work");
        repo.insertLabel(home, inst);
        repo.insertLabel(work, inst);
        Category cat = new Category("Utilities", 5);
        repo.insertCategory(cat, inst);
        // The amount and the tax are given as positive numbers with type PAY_WITHDRAW, and both
        // are expected to read back negative.
        Bill bill = new Bill(80.5, payee, 2, cat.id);
        bill.type = Type.PAY_WITHDRAW;
        bill.taxAmount = 4.5;
        bill.billDate = 20260101;
        bill.notifyDays = -3;
        bill.notes = "meter 42";
        bill.labelIds.add(home.id);
        events.clear();
        // dueDate is never set, yet it is asserted to read back as the billDate value.
        long id = dao.insertBill(bill, inst, true);

        Bill read = dao.getBill(id);
        assertEquals(-80.5, read.amount, 0);
        assertEquals(-4.5, read.taxAmount, 0);
        assertEquals(Type.PAY_WITHDRAW, read.type);
        assertEquals("Power Co", read.ref.name);
        assertEquals("EUR", app.getCurrencyDao().getCode(read.currencyId));
        assertEquals(cat.id, read.categoryId);
        assertEquals(20260101, read.dueDate);
        assertEquals(-3, read.notifyDays);
        assertEquals("meter 42", read.notes);
        assertEquals(Arrays.asList(home.id), read.labelIds);
        assertFalse(read.paid);

        // A positive 95 is stored; it reads back as -95 because the type is still PAY_WITHDRAW.
        read.amount = 95;
        read.labelIds = new ArrayList<>(Arrays.asList(work.id));
        read.dueDate = 20260115;
        dao.updateBill(read);
        Bill loaded = dao.getBill(id);
        loaded.paid = true;
        // The bill is saved again after a fresh load. The asserts below check that the earlier
        // label and due-date changes survive this row update.
        dao.updateBillRow(loaded, false);
        Bill saved = dao.getBill(id);
        assertEquals(-95, saved.amount, 0);
        assertEquals(Type.PAY_WITHDRAW, saved.type);
        assertEquals(-4.5, saved.taxAmount, 0);
        assertEquals(Arrays.asList(work.id), saved.labelIds);
        assertEquals(20260115, saved.dueDate);
        assertTrue(saved.paid);

        assertTrue(dao.deleteBill(id));
        assertNull(dao.getBill(id));
        // Exactly three BILL events are recorded, so updateBillRow with false adds none.
        assertEquals(Arrays.asList("BILL Insert", "BILL Update", "BILL Delete"), events);
    }

    @Test
    public void recordAndListPaymentsWithPaidAndOutstanding() throws Exception {
        Bill bill = bill("Water", -100, 20260110, false);
        bill("Water", -40, 20260210, false);
        events.clear();
        // Two payments of -30 and -50 are recorded against the -100 bill.
        dao.insertBillPayment(new BillInput(bill.id, -30, 20260105), true);
        dao.insertBillPayment(new BillInput(bill.id, -50, 20260112), true);

        assertEquals(2, dao.countPaymentsForBill(bill.id));
        assertEquals(-80, dao.sumTxAmount(bill.id), 0);
        // The outstanding amount is the bill amount minus the paid sum: -100 - (-80) = -20.
        assertEquals(-20, dao.getBill(bill.id).amount - dao.sumTxAmount(bill.id), 0);
        assertEquals(20260112, dao.getLatestTxDate(bill.id));
        assertEquals(-40, dao.sumUnpaidBills(null, null, -1, -1), 0);
        // Sums the tx amounts over all withdrawal bills: -30 + -50 = -80.
        assertEquals(-80, dao.sumTxAmountForBills(null, Type.PAY_WITHDRAW, -1, -1), 0);
        // Reads the tx rows that txSelection picks for this bill's BillPayment entries, ordered by
        // txDate, so the first row is the earlier -30 payment.
        Cursor c = dao.db.query("tx", TxTable.columns(), dao.txSelection(TxType.BillPayment, bill.id), null, null, null, "txDate");
        assertTrue(c.moveToFirst());
        Transaction first = app.getTransactionDao().cursorToTransaction(c);
        assertEquals(20260105, first.dateKey);
        assertEquals(-30, first.amount, 0);
        // Payments are booked to the account that findAccountId returns for the instance; an
        // instance with no account gives -1.
        assertEquals(app.getRefDao().findAccountId(inst), first.accountId);
        c.close();
        assertEquals(-1, app.getRefDao().findAccountId(inst + 1));

        dao.deleteTxsForBill(bill.id);
        assertEquals(0, dao.countPaymentsForBill(bill.id));
        // Payments notify as TRANSACTION events, and deleteTxsForBill sends one Delete for each
        // removed payment.
        assertEquals(Arrays.asList("TRANSACTION Insert", "TRANSACTION Insert", "TRANSACTION Delete", "TRANSACTION Delete"), events);
    }

    @Test
    public void listBillsByStatusAndFilter() throws Exception {
        // Dates relative to today keep the overdue/upcoming split the same whenever the test runs.
        int yesterday = DateUtils.toDateKey(DateUtils.today().minusDays(1));
        int nextWeek = DateUtils.toDateKey(DateUtils.today().plusDays(7));
        Bill overdue = bill("Gas", -20, yesterday, false);
        Bill upcoming = bill("Rent", -500, nextWeek, false);
        Bill paid = bill("Gas", -30, yesterday, true);
        Bill refund = bill("Shop", 15, nextWeek, false);
        Label label = new Label(0, "Flat");
        app.getContactDao().insertLabel(label, inst);
        upcoming.labelIds.add(label.id);
        // Rent gets the label and currency 2, so it is the only bill that matches the label and
        // currency filters below.
        upcoming.currencyId = 2;
        dao.updateBill(upcoming);

        BillScreen.reset();
        // Expected counts: Overdue 1 (the unpaid Gas bill), Upcoming 2 (Rent and the refund),
        // Unpaid 3 (those together), and Paid 1 (the paid Gas bill).
        assertEquals(1, BillScreen.Overdue.getCount(app));
        assertEquals(2, BillScreen.Upcoming.getCount(app));
        assertEquals(3, BillScreen.Unpaid.getCount(app));
        assertEquals(1, BillScreen.Paid.getCount(app));
        // Uses the overdue screen's paid flag and date range, ordered by bDueDt, so only the
        // unpaid overdue bill is returned.
        assertEquals(Arrays.asList(overdue.id), ids(dao.queryBillsOrdered(null, null, BillScreen.Overdue.getPaid(),
                BillScreen.Overdue.fromDt(), BillScreen.Overdue.toDt(), inst, "bDueDt")));

        ItemFilter filter = new ItemFilter();
        // Both Gas bills share one contact, so filtering by it returns both; a copy of the filter
        // must give the same result.
        filter.contactIds = Arrays.asList(overdue.ref.id);
        assertEquals(Arrays.asList(overdue.id, paid.id), ids(dao.queryBills(filter, null, null, -1, -1)));
        assertEquals(Arrays.asList(overdue.id, paid.id), ids(dao.queryBills(filter.copy(), null, null, -1, -1)));
        filter = new ItemFilter();
        filter.labelIds = Arrays.asList(label.id);
        assertEquals(Arrays.asList(upcoming.id), ids(dao.queryBills(filter, null, null, -1, -1)));
        filter.labelIds = null;
        filter.currencyIds = Arrays.asList(2L);
        // Only Rent is in currency 2, so the sum is its -500.
        assertEquals(-500, dao.sumBillsByDate(filter, null, null, -1, -1), 0);
        assertEquals(Arrays.asList(refund.id), ids(dao.queryBills(null, Type.RECEIVE_DEPOSIT, null, -1, -1)));
        // The currencies that have bills are listed as 2, then 1.
        assertEquals(Arrays.asList(2L, 1L), ids(dao.queryCurrenciesWithBills(null, -1, -1)));
        // With AMOUNT_ASCENDING the signed amounts come out as -500, -30, -20, 15.
        app.prefs.setListSortOrder(ListSortOrder.AMOUNT_ASCENDING);
        assertEquals(Arrays.asList(upcoming.id, paid.id, overdue.id, refund.id), ids(dao.queryBills(null, null, null, -1, -1)));
    }

    @Test
    public void attachmentRowsOfABill() throws Exception {
        Bill bill = bill("Phone", -45, 20260101, false);
        bill("Phone", -45, 20260201, false);
        AttachmentDao attachments = app.getAttachmentDao();
        // getFile with true gives the attachment's path. The test creates the file there, so the
        // delete below can be checked to remove it.
        Attachment scan = new Attachment(AttachmentType.BILL, bill.id, "scan.jpg");
        scan.mimeType = "image/jpeg";
        events.clear();
        attachments.insert(scan);
        File file = scan.getFile(app.appContext, true);
        assertTrue(file.createNewFile());

        assertEquals(1, attachments.count(AttachmentType.BILL, bill.id));
        assertEquals("scan.jpg", attachments.getAttachments(AttachmentType.BILL, bill.id).get(0).fileName);
        ItemFilter withPhoto = new ItemFilter();
        // hasAttachment restricts the query to bills with an attachment row, so the second Phone
        // bill is left out.
        withPhoto.hasAttachment = true;
        assertEquals(Arrays.asList(bill.id), ids(dao.queryBills(withPhoto, null, null, -1, -1)));
        dao.insertBillPayment(new BillInput(bill.id, -45, 20260101), false);
        // Only the payment on the attached bill is counted, which gives -45.
        assertEquals(-45, dao.sumTxAmountForBills(withPhoto, null, -1, -1), 0);

        assertTrue(attachments.deleteAttachment(scan.id));
        assertFalse(file.exists());
        assertEquals(0, attachments.count(AttachmentType.BILL, bill.id));
        // The payment inserted with false adds no TRANSACTION event, so only the attachment insert
        // and delete are recorded.
        assertEquals(Arrays.asList("ATTACHMENT Insert", "ATTACHMENT Delete"), events);
    }

    @Test
    public void unpaidUserLimitsAndCurrencyCheck() throws Exception {
        Bill first = bill("Shop", -1, 20260101, false);
        // One database transaction wraps the bulk inserts and brings the totals to 501 bills and
        // 1001 tx rows. After that, one more bill must throw MaxBillsException and one more
        // payment must throw MaxTxsExceptions.
        dao.database.beginTransaction();
        for (int i = 0; i < 500; i++) {
            dao.insertBill(new Bill(1, first.ref, 1, first.categoryId), inst, false);
            dao.insertBillPayment(new BillInput(first.id, -1, 20260101), false);
            dao.insertBillPayment(new BillInput(first.id, -1, 20260101), false);
        }
        dao.insertBillPayment(new BillInput(first.id, -1, 20260101), false);
        dao.database.setTransactionSuccessful();
        dao.database.endTransaction();
        try {
            dao.insertBill(new Bill(1, first.ref, 1, first.categoryId), inst, false);
            fail();
        } catch (MaxBillsException expected) {
        }
        try {
            dao.insertBillPayment(new BillInput(first.id, -1, 20260101), false);
            fail();
        } catch (MaxTxsExceptions expected) {
        }
        // The counts confirm that neither rejected insert left a row behind.
        assertEquals(501, rows("Bills"));
        assertEquals(1001, rows("tx"));

        // One more than the number of Currency values is an id with no currency, and updateBill
        // must reject it with InvalidCurrencyException.
        first.currencyId = com.vj.cats.db.setup.Currency.values().length + 1;
        try {
            dao.updateBill(first);
            fail();
        } catch (InvalidCurrencyException expected) {
        }
    }

    @Test
    public void upgradesAVersion4Database() {
        DbHelper current = app.getDbHelper();
        // The helper is closed and its file deleted, so a hand-built version 4 schema can take its
        // place.
        current.close();
        File file = app.appContext.getDatabasePath(current.getDatabaseName());
        assertTrue(SQLiteDatabase.deleteDatabase(file));
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table instance (_id integer primary key autoincrement, instName TEXT)");
        old.execSQL("create table category (_id integer primary key autoincrement, catName TEXT, catColor integer, "
                + "catDesc TEXT, catParent integer, catType text, catPos integer, catInstanceId integer)");
        old.execSQL("create table label (_id integer primary key autoincrement, lName TEXT)");
        old.execSQL("create table RptBills (_id integer primary key autoincrement, bAmt REAL, bPayee TEXT, "
                + "bNotifyDs integer, rbInstaId integer)");
        old.execSQL("create table RptBillLabel (_id integer primary key autoincrement, rbRpblId INTEGER, rbLabLabelId INTEGER)");
        old.execSQL("create table Bills (_id integer primary key autoincrement, bAmt REAL, bPayee TEXT, bDueDt INTEGER, "
                + "bNotifyDs INTEGER, bRecurId INTEGER, bInstId integer)");
        old.execSQL("create table BillPmt (_id integer primary key autoincrement, pmtBillId integer, pmtAmount REAL, "
                + "pmtNotes TEXT, pmtDate integer, pmtTxId integer)");
        old.execSQL("insert into instance (instName) values ('Home')");
        old.execSQL("insert into Bills (bAmt, bPayee, bDueDt, bInstId) values (-20, 'Water', 20200101, 1)");
        old.execSQL("insert into BillPmt (pmtBillId, pmtAmount, pmtDate) values (1, -5, 20200105)");
        old.setVersion(4);
        old.close();

        // Opening through a new DbHelper upgrades the file to version 12. The checks show that the
        // old payment became a tx row and that the bill gained a bill date equal to its old
        // due-date key plus a contact id. They also show that a contact with the queried color
        // exists and that BillPmt was dropped.
        SQLiteDatabase db = new DbHelper(app.appContext).getWritableDatabase();
        assertEquals(12, db.getVersion());
        assertEquals(1, BaseDao.queryCount(db, "SELECT count(*) AS n FROM tx WHERE txAmt = -5", "n", null));
        assertEquals(1, BaseDao.queryCount(db, "SELECT count(*) AS n FROM Bills WHERE bBillDt = 20200101 AND bContId > 0", "n", null));
        assertEquals(1, BaseDao.queryCount(db, "SELECT count(*) AS n FROM contact WHERE cColor = " + 0xFFDF7401, "n", null));
        assertEquals(0, BaseDao.queryCount(db, "SELECT count(*) AS n FROM sqlite_master WHERE name = 'BillPmt'", "n", null));
    }

    @Test
    public void deletesCascadeAsTheSchemaSays() throws Exception {
        BillRepository repo = app.getContactDao();
        Bill bill = bill("Club", -10, 20260101, false);
        Label label = new Label(0, "Fun");
        repo.insertLabel(label, inst);
        bill.labelIds.add(label.id);
        dao.updateBill(bill);
        dao.insertBillPayment(new BillInput(bill.id, -10, 20260101), false);
        app.getAttachmentDao().insert(new Attachment(AttachmentType.BILL, bill.id, "x.pdf"));
        assertTrue(dao.deleteBill(bill.id));
        // Deleting a bill removes its label links, its payments and its attachment rows.
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(rows("BillLabel"), rows("tx"), rows("Attachment")));

        Bill other = bill("Club", -12, 20260201, false);
        other.labelIds.add(label.id);
        dao.updateBill(other);
        assertTrue(repo.deleteLabel(label));
        // Deleting a label keeps the bill but empties its labelIds.
        assertEquals(new ArrayList<Long>(), dao.getBill(other.id).labelIds);

        Group group = new Group(0, "Sports");
        group.contactIds = Arrays.asList(other.ref.id);
        repo.insertGroup(group, inst);
        RecurringBill template = new RecurringBill(12, other.ref, 1, other.categoryId);
        repo.insertRecurringBill(template, inst);
        // The contact has one remaining bill and one recurring template, so countRecords is 2.
        assertEquals(2, repo.countRecords(other.ref.id));
        assertTrue(repo.deleteContact(other.ref));
        // Deleting the contact removes its bills, its recurring templates and its group
        // membership.
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(rows("Bills"), rows("RptBills"), repo.countContactsInGroup(group.id)));
    }
}
