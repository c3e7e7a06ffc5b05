/*
 * Has no state of its own: every method forwards to an inherited ContactDao method under the name
 * the screens call, passing the arguments and result through unchanged. Some pairs end in the same
 * query. queryTopLevel and getCategoriesCursor both use getTopLevelCategoryCursor.
 * queryCategoryCursor and queryById both use getCategoryCursor. delete is overloaded: one form
 * takes a category id and a component, returns a String and can throw NoDataException; the other
 * takes a Label and returns a boolean.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vj.cats.common.exception.NoDataException;

import java.util.List;

/**
 * The contact, group, label and category calls under the names the screens use.
 */
public abstract class ContactGroupDao extends ContactDao {
    public ContactGroupDao(Context context, DbHelper helper) {
        super(context, helper);
    }

    /**
     * A contact is read as a BillRecord. ContactInputHandler passes the id of a picked suggestion
     * row here.
     */
    public BillRecord loadContact(long id) {
        return getBillRecord(id);
    }

    public BillRecord findContact(long instanceId, String name) {
        return getContactByName(instanceId, name);
    }

    public List<BillRecord> getContacts(long instanceId, long groupId) {
        return getContactsInGroup(instanceId, groupId);
    }

    public List<Group> loadGroups(long instanceId) {
        return getGroupsByInstance(instanceId);
    }

    public List<Group> groupsForContact(long contactId) {
        return getGroupsForContact(contactId);
    }

    public int countContacts(long groupId) {
        return countContactsInGroup(groupId);
    }

    public ContentValues toGroupValues(Group group) {
        return groupToValues(group);
    }

    public void updateGroupMembers(Group group) {
        updateGroupContacts(group);
    }

    public ContentValues toContentValues(Category category, long instanceId) {
        return categoryToValues(category, instanceId);
    }

    /**
     * NoDataException from deleteCategory reaches the caller unchanged.
     */
    public String delete(long categoryId, ActivityComponent component) throws NoDataException {
        return deleteCategory(categoryId, component);
    }

    public boolean delete(Label label) {
        return deleteLabel(label);
    }

    public List<Label> listLabels(long instanceId) {
        return getLabels(instanceId);
    }

    public Cursor queryLabels(long instanceId) {
        return getLabelCursor(instanceId);
    }

    /**
     * Overloads the inherited getLabels(long), which listLabels calls. This form maps a cursor the
     * caller already holds, reading ids from the named column.
     */
    public List<Label> getLabels(Cursor cursor, String idColumn) {
        return cursorToLabels(cursor, idColumn);
    }

    public Cursor queryTopLevel() {
        return getTopLevelCategoryCursor();
    }

    public long findIdByCode(long instanceId, String code) {
        return getCategoryIdByCode(instanceId, code);
    }

    public Cursor getCategoriesCursor() {
        return getTopLevelCategoryCursor();
    }

    public Cursor querySubCategories(long parentId) {
        return getSubCategoryCursor(parentId);
    }

    public Cursor queryCategoryCursor(long id) {
        return getCategoryCursor(id);
    }

    public Cursor queryById(long id) {
        return getCategoryCursor(id);
    }

    /**
     * The name differs from the inherited countSubCategories only in the case of one letter.
     */
    public int countSubcategories(long id) {
        return countSubCategories(id);
    }

    public Category findById(long id) {
        return getCategory(id);
    }
}
