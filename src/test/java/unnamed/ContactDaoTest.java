/*
 * Exercises the repository returned by app.getContactDao against the app's database under
 * Robolectric: categories with parents and a cap on their count, labels, contacts linked to
 * groups, and recurring bill templates with version-checked updates. setUp takes the app
 * component, its repository and the current instance id. It also registers an observer that
 * appends "TYPE Op" to events for each change notice, so each test can check which notices its
 * calls raised and in what order. names reads one column from every row of a cursor.
 */
package unnamed;

import android.database.Cursor;

import com.vj.app.exception.MaxCategoriesException;
import com.vj.bills.db.data.Repeat;
import com.vj.cats.common.exception.NoDataException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ContactDaoTest {

    private AppComponent2 app;
    private BillRepository repo;
    private long inst;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = AppApplication.component();
        repo = app.getContactDao();
        inst = app.getInstanceId();
        app.observers.add((type, op, oldValue, newValue) -> events.add(type + " " + op));
    }

    /**
     * Reads from the cursor's current position to its end and then closes it, so a caller must not
     * use the cursor afterwards; a column name the cursor lacks makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    private static List<String> names(Cursor c, String column) {
        List<String> names = new ArrayList<>();
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndexOrThrow(column)));
        }
        c.close();
        return names;
    }

    @Test
    public void categoriesWithParents() throws Exception {
        // A fresh database holds an instance named Personal and a default category coded ##01,
        // which is the parent of the secondary category.
        assertEquals("Personal", app.getInstanceDao().getInstanceName(inst));
        Category general = repo.getCategory(app.getDefaultCategoryId());
        assertEquals("##01", general.code);
        assertEquals(general.id, repo.getCategory(app.getSecondaryCategoryId()).parentId);

        Category home = new Category("Home", 1);
        repo.insertCategory(home, inst);
        Category rent = new Category("Rent", 2);
        rent.parentId = home.id;
        repo.insertCategory(rent, inst);
        // Rent is absent from the top-level list because it has Home as its parent; it appears
        // only under Home.
        assertEquals(Arrays.asList("General", "Home"), names(repo.getTopLevelCategoryCursor(), "catName"));
        assertEquals(Arrays.asList("Rent"), names(repo.getSubCategoryCursor(home.id), "catName"));
        assertEquals(1, repo.countSubCategories(home.id));
        assertEquals("0004", repo.getCategory(rent.id).code);

        // The default category cannot be deleted; the attempt throws NoDataException.
        try {
            repo.deleteCategory(general.id, app);
            fail();
        } catch (NoDataException expected) {
        }
        // Deleting a parent also removes its child, and the returned text lists both ids in the
        // form "( home, rent )", for example "( 5, 6 )" for ids 5 and 6.
        assertEquals("( " + home.id + ", " + rent.id + " )", repo.deleteCategory(home.id, app));
        assertNull(repo.getCategory(rent.id));
        // The parent and child deletion raises a single Delete notice, not one per category.
        assertEquals(Arrays.asList("CATEGORY Insert", "CATEGORY Insert", "CATEGORY Delete"), events);

        // These 70 more categories, C2 to C71, fill the table up to its limit, so the next insert
        // throws MaxCategoriesException.
        for (int i = 2; i < 72; i++) {
            repo.insertCategory(new Category("C" + i, i), inst);
        }
        try {
            repo.insertCategory(new Category("one too many", 0), inst);
            fail();
        } catch (MaxCategoriesException expected) {
        }
    }

    @Test
    public void labels() throws Exception {
        Label water = new Label(0, "Water");
        Label car = new Label(0, "Car");
        // Each insert sets the label's id, and updateLabel and getLabel below rely on it.
        repo.insertLabel(water, inst);
        repo.insertLabel(car, inst);
        car.name = "Auto";
        car.color = 7;
        assertTrue(repo.updateLabel(car));
        assertEquals(Arrays.asList("Auto", "Water"), names(repo.getLabelCursor(inst), "lName"));
        assertEquals(7, repo.getLabel(car.id).color);
        assertTrue(repo.deleteLabel(water));
        // Once a label is deleted, looking up its name throws NoDataException rather than
        // returning null.
        try {
            repo.getLabelName(water.id);
            fail();
        } catch (NoDataException expected) {
        }
        assertEquals(Arrays.asList("LABEL Insert", "LABEL Insert", "LABEL Update", "LABEL Delete"), events);
    }

    @Test
    public void contactsWithGroups() throws Exception {
        // Membership can be set from either side: anna lists Family in groupIds, and Work lists
        // anna in contactIds; both groups then show for anna.
        Group family = new Group(0, "Family");
        repo.insertGroup(family, inst);
        BillRecord anna = new BillRecord(-1, "Anna");
        anna.groupIds = Arrays.asList(family.id);
        anna.email1 = "anna@example.org";
        repo.insertContact(anna, inst);
        repo.insertContact(new BillRecord(-1, "Mary Ann"), inst);
        repo.insertContact(new BillRecord(-1, "Bob"), inst);
        Group work = new Group(0, "Work");
        work.contactIds = Arrays.asList(anna.id);
        repo.insertGroup(work, inst);

        // The search for "an" matches "Anna" and "Mary Ann" but not "Bob". Lowercase "an" occurs
        // in neither name as written, so the match ignores case and can fall in any word.
        assertEquals(Arrays.asList("Anna", "Mary Ann"), names(repo.queryContactsByName(inst, "an"), "cName"));
        assertEquals("anna@example.org", repo.loadContact(anna.id).email1);
        assertEquals("[Family, Work]", repo.getGroupsForContact(anna.id).toString());
        assertEquals("[Anna]", repo.getContactsInGroup(inst, family.id).toString());
        assertEquals(Arrays.asList("Family", "Work"), names(repo.getGroupCursor(inst), "grpName"));
        // Group changes are reported under the CONTACT type too: one group, three contacts and
        // another group give five Insert notices, then this delete gives one Delete.
        assertTrue(repo.deleteGroup(family));
        assertEquals("[Work]", repo.getGroupsForContact(anna.id).toString());
        assertEquals(Arrays.asList("CONTACT Insert", "CONTACT Insert", "CONTACT Insert", "CONTACT Insert",
                "CONTACT Insert", "CONTACT Delete"), events);
    }

    @Test
    public void recurringBillTemplates() throws Exception {
        BillRecord gym = new BillRecord(-1, "Gym");
        repo.insertContact(gym, inst);
        Label label = new Label(0, "Health");
        repo.insertLabel(label, inst);
        // The amount 35 with type PAY_WITHDRAW is read back as -35, so the stored sign follows the
        // type.
        RecurringBill rb = new RecurringBill(35, gym, 1, app.getDefaultCategoryId());
        rb.type = com.vj.bills.db.data.AbstractItem.Type.PAY_WITHDRAW;
        rb.repeat = Repeat.MONTH;
        rb.startDateKey = 20260105;
        rb.notifyDays = -3;
        rb.dueDays = 10;
        rb.labelIds.add(label.id);
        // This drops the contact and label notices, so only the bill notices raised from here on
        // are counted.
        events.clear();
        long id = repo.insertRecurringBill(rb, inst);

        RecurringBill read = repo.loadRecurringBill(id);
        assertEquals(-35, read.amount, 0);
        assertEquals(Repeat.MONTH, read.repeat);
        assertEquals("Gym", read.ref.name);
        assertEquals(Arrays.asList(label.id), read.labelIds);
        assertEquals(1, repo.countRecurring());
        assertEquals(Arrays.asList("MONTH"), names(repo.queryRecurring(), "rbInterval"));

        long version = read.version;
        Thread.sleep(5);
        read.frequency = 2;
        // The update succeeds only while the stored version still equals the given one. The first
        // call changes it, so repeating it with the same old version updates 0 rows and leaves
        // frequency at 2.
        assertEquals(1, repo.updateRecurringBill(read, version));
        assertEquals(0, repo.updateRecurringBill(read, version));
        assertEquals(2, repo.loadRecurringBill(id).frequency);

        Bill bill = new Bill(35, gym, 1, rb.categoryId);
        bill.recurId = id;
        app.getBillDao().insertBill(bill, inst, false);
        // detachRecurrence unlinks the bill from the template, so afterwards no payment counts for
        // it; null is passed as the first argument.
        assertEquals(1, app.getBillDao().countPaymentsForRecurrence(null, id));
        app.getBillDao().detachRecurrence(id);
        assertEquals(0, app.getBillDao().countPaymentsForRecurrence(null, id));
        assertEquals(Arrays.asList("BILL Insert", "BILL Update", "BILL Update"), events);
    }
}
