/*
 * Data access for the category, contact, cGroup, contact_group and label SQLite tables, with each
 * row scoped to an instance through catInstanceId, cInstanceId, grpInstId or lInstId. Read methods
 * build WHERE clauses with StringUtils.join and StringConcat, run them on the inherited database
 * and map the rows to Category, Group, Label or BillRecord. The methods that return a Cursor leave
 * closing it to the caller, while the list and object readers close their own cursors. Write
 * methods turn model objects into ContentValues, write the new row id back onto the object and, on
 * success, publish an event through the inherited observer cast to DataChangeNotifier. Links
 * between contacts and groups live in contact_group and are replaced wholesale by
 * updateContactGroups and updateGroupContacts.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vj.app.contract.DataChangeObserver;
import com.vj.app.exception.MaxCategoriesException;
import com.vj.cats.common.exception.NoDataException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public abstract class ContactDao extends BaseDao<DbHelper>
{

    /**
     * Cast to AppFlagsProvider in insertCategory to decide whether the per-instance category cap
     * applies.
     */
    @Inject public FlagsProvider session;

    //## FIELDS
    public final static String[] CATEGORY_COLUMNS      = new String[]{"_id", "catName", "catType", "catColor", "catDesc", "catParent", "catCode"};
    /**
     * These projections, and CATEGORY_COLUMNS above, are passed to database.query. The cursorTo
     * mappers look columns up by name with getColumnIndexOrThrow, so any column they read must
     * stay in the matching array.
     */
    public final static String[] CONTACT_COLUMNS       = new String[]{"_id", "cName", "cNotes", "cInstanceId", "cEmail1", "cPhone1", "cEmail2", "cPhone2", "cAddress", "cColor"};
    public final static String[] GROUP_COLUMNS         = new String[]{"_id", "grpName", "grpColor", "grpNotes", "grpInstId"};
    public final static String[] CONTACT_GROUP_COLUMNS = new String[]{"_id", "cgContactId", "cgGroupId", "cgCreated"};
    public final static String[] LABEL_COLUMNS         = new String[]{"_id", "lName", "lColor", "lInstId"};

    /**
     * Passes -1L as the instance id to BaseDao. Methods that take an explicit instanceId ignore
     * it, but getTopLevelCategoryCursor filters on getInstanceId().
     */
    public ContactDao(Context context, DbHelper helper) {
        super (context, helper, -1L);
    }
    public ContactDao(Context context, DbHelper helper, long instanceId) {
        super (context, helper, instanceId);
    }

    public String deleteCategory(long catId, ActivityComponent dataStore) throws NoDataException {

        // The cast supplies the two system category ids; any other ActivityComponent
        // implementation fails here with ClassCastException.
        ActivityComponentImpl store = (ActivityComponentImpl) dataStore;
        long defaultCategoryId = store.getDefaultCategoryId();
        // The sanity check below refuses when the default id is below 1, the secondary id is
        // negative, catId is negative, or catId equals either system id. With default 3 and
        // secondary 4, deleting 4 throws NoDataException.
        long secondaryCategoryId = store.getSecondaryCategoryId();

        //# Sanity check
        if(defaultCategoryId < 1 || secondaryCategoryId < 0 || catId < 0 || catId == defaultCategoryId || catId == secondaryCategoryId)
            throw new NoDataException("Can't delete system Category");

        // Only direct children are collected, so the delete covers catId and its immediate
        // subcategories. A system id among them aborts the call before any row is removed.
        List<Long> subIds = getSubCategoryIds(catId);
        for(long subId : subIds) {
            if(subId == defaultCategoryId || subId == secondaryCategoryId)
                throw new NoDataException("Can't delete system Category sub");
        }
        // Putting the parent first gives, for category 12 with children 15 and 16, the list [12,
        // 15, 16]. joinIds turns that into the IN list, which serves both as the WHERE clause and
        // as the return value.
        subIds.add(0, catId);
        String allIdsIn = BaseDao.joinIds(subIds);
        String DELETE_WHERE = "_id IN " + allIdsIn;

        // Returns the id list only when at least one row was deleted. A delete that matched
        // nothing returns null and publishes no event.
        if(database.delete("category", DELETE_WHERE, null) > 0) {
            ((DataChangeNotifier) observer).publish(DataChangeObserver.EventType.CATEGORY, DataChangeObserver.Operation.Delete, null, null);
            return allIdsIn;
        }
        return null;
    }
    public long insertCategory(Category category, long instanceId) throws MaxCategoriesException
    {
        // When the cap is on, the insert is refused once the instance already holds 72 or more
        // categories. At 71 the insert goes ahead and brings the count to 72, and the next call
        // throws MaxCategoriesException.
        if(((AppFlagsProvider) session).isCategoryLimitEnabled() && queryCount(
                StringUtils.join(" SELECT ", " count(_id) AS ", "someAliseCol", " FROM ", "category", " WHERE ",
                        "catInstanceId", StringConcat.clause(" = ", instanceId)), "someAliseCol", null) > 71)
            throw new MaxCategoriesException();

        // categoryToValues may fill an empty icon on the category and generate a catCode when none
        // is usable.
        ContentValues values = categoryToValues(category, instanceId);
        // Set again because buildCategoryValues writes catInstanceId only for positive ids; this
        // line stores it for any value.
        values.put("catInstanceId", instanceId);

        // SQLiteDatabase.insert returns -1 on failure, so the event fires only for a real row id,
        // while the id is returned and stored either way.
        category.id = database.insert("category", null, values);
        if(category.id > 0) {
            ((DataChangeNotifier) observer).publish(DataChangeObserver.EventType.CATEGORY, DataChangeObserver.Operation.Insert, null, category);
        }
        return category.id;
    }

    /**
     * Top-level rows are those of getInstanceId() whose catParent is null or 0, sorted by catName.
     * The caller must close the cursor.
     */
    public Cursor getTopLevelCategoryCursor () {
        String whereClause = StringUtils.join("catInstanceId", StringConcat.clauseStart(" = ").append(getInstanceId()).toString(),
                " AND ",
                " ( ", "catParent", " Is null ", " OR ", "catParent", " = 0", " ) ");
        return this.database.query("category", CATEGORY_COLUMNS, whereClause, null, null, null, "catName");
    }
    /**
     * Caller-owned cursor of the instance's groups sorted by grpName; getGroupsByInstance is the
     * closing wrapper.
     */
    public Cursor getGroupCursor (long instanceId) {
        String whereClause = StringConcat.clause("grpInstId = ", instanceId);
        return this.database.query("cGroup", GROUP_COLUMNS, whereClause, null, null, null, "grpName");
    }
    public Cursor getLabelCursor (long instanceId) {
        String whereClause = StringConcat.clause("lInstId = ", instanceId);
        return this.database.query("label", LABEL_COLUMNS, whereClause, null, null, null, "lName");
    }
    /**
     * Matches direct children of parentId only, with no instance filter, sorted by catName.
     */
    public Cursor getSubCategoryCursor(long parentId)
    {
        String whereClause = StringConcat.clause("catParent = ", parentId);
        return this.database.query("category", CATEGORY_COLUMNS, whereClause, null, null, null, "catName");
    }

    /**
     * Returns null when no row has this id, closing the cursor on both paths.
     */
    public Category getCategory(long id) {
        Cursor cursor = getCategoryCursor(id);
        if(cursor.getCount() == 0) { cursor.close(); return null; }
        cursor.moveToFirst();
        Category category = cursorToCategory(cursor);
        cursor.close();
        return category;
    }
    /**
     * Looks for the instance's row with catCode ##01. If there is none, it tries
     * findCategoryIdByCode, treats any id below 1 as absent and lets CategoryFactory create the
     * default.
     */
    public long getOrCreateDefaultCategoryId(long instanceId) {
        //# Check for default cat in database first
        String whereClause = StringUtils.join("catInstanceId", StringConcat.clause(" = ", instanceId), " AND ", "catCode", " = ", "'", "##01", "'");
        Cursor cursor = this.database.query("category", new String[] { "_id" }, whereClause, null, null, null, null);
        long id;
        if(cursor.moveToFirst()) {
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        } else {
            CategoryFactory factory = new CategoryFactory(context, instanceId);
            id = findCategoryIdByCode(database, instanceId, "##01");
            if(id < 1)
                id = factory.createDefault(database);
        }
        cursor.close();
        return id;
    }
    /**
     * Finds the instance's ##02 category. If it is missing, the default ##01 category is found or
     * created first, because the secondary is created under it as its parent.
     */
    public long getOrCreateSecondaryCategoryId(long instanceId) {
        //# Check for secondary cat in database first
        String whereClause = StringUtils.join("catInstanceId", StringConcat.clause(" = ", instanceId), " AND ", "catCode", " = ", "'", "##02", "'");
        Cursor cursor = this.database.query("category", new String[] { "_id" }, whereClause, null, null, null, null);
        long id;
        if(cursor.moveToFirst()) {
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        } else {
            CategoryFactory factory = new CategoryFactory(context, instanceId);

            long parentId = findCategoryIdByCode(database, instanceId, "##01");
            if(parentId < 1)
                parentId = factory.createDefault(database);

            id = factory.createSecondary(database, parentId);
        }
        cursor.close();
        return id;
    }

    /**
     * Counts direct children of id through the shared queryCount helper, reading the count from
     * the someAliseCol alias.
     */
    public int countSubCategories(long id) {
        String query = StringUtils.join(" SELECT ", " Count (_id) AS ", "someAliseCol", " FROM ", "category", " WHERE ", "catParent", StringConcat.clause(" = ", id));
        return queryCount(query, "someAliseCol", null);
    }
    public long getCategoryIdByCode (long instanceId, String code) {
        return findCategoryIdByCode(database, instanceId, code);
    }

    //## CONTACT_GROUP

    public int countContactsInGroup(long groupId) {
        // Counts link rows in contact_group for the group, not contact rows.
        String query = StringUtils.join(" SELECT ", " Count(_id) ", " AS ", "someAliseCol", " FROM ", "contact_group", " WHERE ", "cgGroupId", StringConcat.clause(" = ", groupId));
        return queryCount(query, "someAliseCol", null);
    }
    /**
     * Moves to the first row matching the id and maps it with cursorToGroup.
     */
    public Group getGroup(long id) {
        Cursor cursor = this.database.query("cGroup", GROUP_COLUMNS, StringConcat.clause("_id = ", id), null, null, null, "grpName");
        cursor.moveToFirst();
        Group group = cursorToGroup(cursor);
        cursor.close();
        return group;
    }
    /**
     * Collects cgGroupId from every link row of the contact, in cursor order.
     */
    public List<Long> getGroupIdsForContact(long contactId)
    {
        List<Long> groupIds = new ArrayList<Long>();
        Cursor cursor = queryContactGroups("cgContactId = " + contactId);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            long groupId = cursor.getLong(cursor.getColumnIndexOrThrow("cgGroupId"));
            groupIds.add(groupId);
        }
        cursor.close();
        return groupIds;
    }
    public List<Group> getGroupsByInstance(long instanceId)
    {
        Cursor cursor = getGroupCursor(instanceId);
        List<Group> groups = new ArrayList<Group>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Group group = cursorToGroup(cursor);
            groups.add(group);
        }
        cursor.close();
        return groups;
    }
    /**
     * Runs one extra getGroup query per link row, so a contact in n groups costs n + 1 queries.
     */
    public List<Group> getGroupsForContact(long contactId)
    {
        List<Group> groups = new ArrayList<Group>();
        Cursor cursor = queryContactGroups("cgContactId = " + contactId);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            long groupId = cursor.getLong(cursor.getColumnIndexOrThrow("cgGroupId"));
            Group group = getGroup(groupId);
            groups.add(group);
        }
        cursor.close();
        return groups;
    }
    /**
     * Updates only lName and lColor, leaving lInstId unchanged, and publishes only when a row
     * changed.
     */
    public boolean updateLabel(Label label) {

        ContentValues values = new ContentValues();
        values.put("lName", label.name);
        values.put("lColor", label.color);

        boolean updated = database.update("label", values, StringConcat.clauseStart("_id = ").append(label.id).toString(), null) > 0;
        if(updated) {
            ((DataChangeNotifier) observer).publish(DataChangeObserver.EventType.LABEL, DataChangeObserver.Operation.Update, null, label);
        }
        return updated;
    }
    /**
     * Maps the label by hand rather than through a helper, reading _id, lName and lColor from
     * LABEL_COLUMNS.
     */
    public Label getLabel(long id) {
        Cursor cursor = this.database.query("label", LABEL_COLUMNS, StringConcat.clause("_id = ", id), null, null, null, null);
        cursor.moveToFirst();
        Label label = new Label(
                cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("lName")));
        label.color = cursor.getInt(cursor.getColumnIndexOrThrow("lColor"));
        cursor.close();
        return label;
    }
    /**
     * The projection holds only lName, so column 0 is the name. NoDataException is thrown when no
     * row matches.
     */
    public String getLabelName(long id) throws NoDataException {
        String whereClause = StringUtils.join("_id", StringConcat.clause(" = ", id));

        Cursor cursor = this.database.query("label", new String[] { "lName" }, whereClause, null, null, null, null);

        if(cursor.getCount() == 0) {
            cursor.close();
            throw new NoDataException();
        }
        cursor.moveToFirst();
        String name = cursor.getString(0);
        cursor.close();
        return name;
    }

    /**
     * The group filter applies only when groupId > 0, so 0 or a negative id returns every contact
     * of the instance.
     */
    public List<BillRecord> getContactsInGroup(long instanceId, long groupId)
    {
        Cursor cursor = queryContacts(instanceId, groupId, null);
        List<BillRecord> contacts = new ArrayList<BillRecord>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            BillRecord contact = cursorToContact(cursor);
            contacts.add(contact);
        }
        cursor.close();
        return contacts;
    }
    /**
     * Exact, case-sensitive match on cName with the name bound as a parameter.
     */
    public BillRecord getContactByName(long instanceId, String name) {
        String whereClause = StringUtils.join("cInstanceId", StringConcat.clause(" = ", instanceId), " AND ", "cName", " = ?");
        return queryContact(whereClause, new String[]{name});
    }

    public List<Label> getLabels(long instanceId) {
        List<Label> labels = new ArrayList<Label>();
        Cursor cursor = getLabelCursor(instanceId);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Label label = new Label(
                    cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("lName")));
            label.color = cursor.getInt(cursor.getColumnIndexOrThrow("lColor"));
            labels.add(label);
        }
        cursor.close();
        return labels;
    }
    /**
     * Passing -1 as the group id switches off the group subquery in queryContacts.
     */
    public Cursor queryContactsByName(long instanceId, String where) {
        return queryContacts(instanceId, -1, where);
    }
    /**
     * Builds the selection in steps: first the instance, then an optional name search, then an
     * optional group restriction. Results are sorted by cName, and the caller closes the cursor.
     */
    public Cursor queryContacts(long instanceId, long groupId, String where)
    {
        String selection = "cInstanceId=? ";
        String[] selectionArgs;
        String instanceIdStr = String.valueOf(instanceId);

        if(StringUtils.hasText(where)) {
            // Two case-insensitive patterns are used: where% matches names that start with the
            // text, and % where% matches any later word. With jo, John Smith matches the first and
            // Mary Jones the second.
            selection = StringUtils.join("cInstanceId=? ", " AND ", " ( lower(cName) Like lower(?) OR lower(cName) Like lower(?) ) ");
            selectionArgs = new String[]{instanceIdStr, StringConcat.concat(where, "%"), StringConcat.concat("% ", where, "%")};
        } else {
            selectionArgs = new String[]{instanceIdStr};
        }
        // The group id is inlined in a subquery that keeps only contacts linked to the group in
        // contact_group.
        if(groupId > 0)
            selection = StringUtils.join(selection, " AND ", "_id", " IN ", " ( ",
                    " SELECT ", "cgContactId", " FROM ", "contact_group",
                    " WHERE ", "cgGroupId", StringConcat.clause(" = ", groupId), " ) ");

        return this.database.query("contact", CONTACT_COLUMNS, selection, selectionArgs, null, null, "cName");
    }

    //# Labels
    public long insertLabel(Label label, long instanceId) {
        // Stores name, color and owning instance, and writes the generated id back onto the label.
        ContentValues values = new ContentValues();
        values.put("lName", label.name);
        values.put("lColor", label.color);
        values.put("lInstId", instanceId);

        label.id = database.insert("label", null, values);
        if(label.id > 0) {
            ((DataChangeNotifier) observer).publish(DataChangeObserver.EventType.LABEL, DataChangeObserver.Operation.Insert, null, label);
        }
        return label.id;
    }
    /**
     * Deletes by label.id and publishes the Label only when a row was removed.
     */
    public boolean deleteLabel(Label label) {
        boolean deleted = database.delete("label", StringConcat.clauseStart("_id = ").append(label.id).toString(), null) > 0;
        if(deleted) {
            ((DataChangeNotifier) observer).publish(DataChangeObserver.EventType.LABEL, DataChangeObserver.Operation.Delete, null, label);
        }
        return deleted;
    }
    /**
     * The insert runs first so that billRecord.id is set before updateContactGroups writes links
     * with it.
     */
    public long insertContact(BillRecord billRecord, long instanceId) {
        ContentValues values = contactToValues(billRecord);
        values.put("cInstanceId", instanceId);

        billRecord.id = database.insert("contact", null, values);
        updateContactGroups(billRecord);

        if(billRecord.id > 0) {
            ((DataChangeNotifier) observer).publish(DataChangeObserver.EventType.CONTACT, DataChangeObserver.Operation.Insert, null, billRecord);
        }
        return billRecord.id;
    }
    public boolean deleteContact(BillRecord billRecord)
    {
        boolean deleted = database.delete("contact", StringConcat.clauseStart("_id = ").append(billRecord.id).toString(), null) > 0;
        if(deleted) {
            ((DataChangeNotifier) observer).publish(DataChangeObserver.EventType.CONTACT, DataChangeObserver.Operation.Delete, null, billRecord);
        }
        return deleted;
    }
    /**
     * Group inserts and deletes are published under the CONTACT event type, and links come from
     * group.contactIds.
     */
    public long insertGroup(Group group, long instanceId) {
        ContentValues values = groupToValues(group);
        values.put("grpInstId", instanceId);

        group.id = database.insert("cGroup", null, values);
        updateGroupContacts(group);
        if(group.id > 0) {
            ((DataChangeNotifier) observer).publish(DataChangeObserver.EventType.CONTACT, DataChangeObserver.Operation.Insert, null, group);
        }
        return group.id;
    }
    public boolean deleteGroup(Group group) {
        boolean deleted = database.delete("cGroup",  StringConcat.clauseStart("_id = ").append(group.id).toString(), null) > 0;
        if(deleted) {
            ((DataChangeNotifier) observer).publish(DataChangeObserver.EventType.CONTACT, DataChangeObserver.Operation.Delete, null, group);
        }
        return deleted;
    }

    /**
     * Closes the cursor passed in, so the caller must not reuse it. Each row costs one getLabel
     * query, with ids read from idColumn.
     */
    public List<Label> cursorToLabels(Cursor cursor, String idColumn) {
        boolean hasMore = cursor.moveToFirst();
        List<Label> labels = new ArrayList<Label>();
        while(hasMore) {
            labels.add(getLabel(cursor.getLong(cursor.getColumnIndexOrThrow(idColumn))));
            hasMore = cursor.moveToNext();
        }
        cursor.close();
        return labels;
    }

    public Cursor getCategoryCursor(long catId) {
        return this.database.query("category", CATEGORY_COLUMNS, StringConcat.clause("_id = ", catId), null, null, null, null);
    }
    /**
     * Returns the ids of direct children only, as a mutable list; deleteCategory relies on that
     * when it inserts the parent at index 0.
     */
    public List<Long> getSubCategoryIds(long parentId)
    {
        Cursor cursor = getSubCategoryCursor(parentId);
        boolean hasMore = cursor.moveToFirst();
        List<Long> subCatIds = new ArrayList<Long>();
        while(hasMore) {
            subCatIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            hasMore = cursor.moveToNext();
        }
        cursor.close();
        return subCatIds;
    }

    /**
     * Deletes every existing link of the contact before inserting, so the stored links end up
     * exactly matching billRecord.groupIds. A null or empty list just clears them.
     */
    public final void updateContactGroups(BillRecord billRecord)
    {
        database.delete("contact_group", StringConcat.clauseStart("cgContactId = ").append(billRecord.id).toString(), null);
        if (billRecord.groupIds == null || billRecord.groupIds.size() == 0)
            return;

        ContentValues values = new ContentValues();
        values.put("cgContactId", billRecord.id);
        // One ContentValues object and one timestamp are shared by all rows inserted in this call.
        values.put("cgCreated", new Date().getTime());
        for (long groupId : billRecord.groupIds) {
            // Overwrites the previous cgGroupId, so each loop turn inserts one row per entry in
            // the list.
            values.put("cgGroupId", groupId);
            database.insert("contact_group", null, values);
        }
    }
    /**
     * Mirror of updateContactGroups keyed on the group: the group's links are cleared, then one
     * row is inserted per entry in contactIds.
     */
    public final void updateGroupContacts(Group group)
    {
        database.delete("contact_group", StringConcat.clauseStart("cgGroupId = ").append(group.id).toString(), null);
        if (group.contactIds == null || group.contactIds.size() == 0)
            return;

        ContentValues values = new ContentValues();
        values.put("cgGroupId", group.id);
        values.put("cgCreated", new Date().getTime());
        for (long contactId : group.contactIds) {
            values.put("cgContactId", contactId);
            database.insert("contact_group", null, values);
        }
    }
    /**
     * The where string is used raw with no bound arguments, and the caller must close the cursor.
     */
    public final Cursor queryContactGroups(String where)
    { return this.database.query("contact_group", CONTACT_GROUP_COLUMNS, where, null, null, null, null); }

    /**
     * Changes the passed category, replacing an empty icon with the icon_ellipsis string before
     * building values.
     */
    public final ContentValues categoryToValues(Category category, long instanceId)
    {
        if(StringUtils.isEmpty(category.icon))
            category.icon = context.getString(StringRes.icon_ellipsis);

        return buildCategoryValues(category.color, category.name, category.notes, instanceId, category.parentId, category.code, category.icon, database);
    }
    /**
     * billRecord.name must be non-null because it is trimmed, while the other fields are stored as
     * given.
     */
    public final ContentValues contactToValues(BillRecord billRecord)
    {
        ContentValues values = new ContentValues();
        values.put("cName", billRecord.name.trim());
        values.put("cNotes", billRecord.notes);
        values.put("cColor", billRecord.color);
        values.put("cPhone1", billRecord.phone1);
        values.put("cPhone2", billRecord.phone2);
        values.put("cEmail1", billRecord.email1);
        values.put("cEmail2", billRecord.email2);
        values.put("cAddress", billRecord.address);
        return values;
    }
    /**
     * group.name must be non-null for the trim; the stored name has no surrounding spaces.
     */
    public final ContentValues groupToValues(Group group)
    {
        ContentValues values = new ContentValues();
        values.put("grpName", group.name.trim());
        values.put("grpNotes", group.notes);
        values.put("grpColor", group.color);
        return values;
    }

    /**
     * A startAt below 1 starts from the instance's category count plus one, so 5 categories give
     * 6, which is formatted with formatFourDigits. If that code is already in use, the call
     * recurses with 7, and so on until it finds a free code.
     */
    public static String generateCategoryCode(SQLiteDatabase database, long instanceId, int startAt) {
        if(startAt < 1) {
            int totalCategories = queryCount(database,
                    StringUtils.join(" SELECT ", " Count (_id) AS ", "someAliseCol", " FROM ", "category", " WHERE ",
                            "catInstanceId", StringConcat.clause(" = ", instanceId)), "someAliseCol", null) + 1;
            startAt = totalCategories;
        }
        String code = NumberFormatUtils.formatFourDigits(startAt);
        long id = findCategoryIdByCode(database, instanceId, code);
        if(id > 0) {
            return generateCategoryCode(database, instanceId, ++startAt);
        }
        return code;
    }

    /**
     * The code is placed inside single quotes in the SQL text. Callers treat a result below 1 as
     * "not found".
     */
    public static long findCategoryIdByCode(SQLiteDatabase database, long instanceId, String code) {
        String query = StringUtils.join(" SELECT ", "_id", " FROM ", "category", " WHERE ",
                "catInstanceId", StringConcat.clause(" = ", instanceId), " AND ", "catCode", " = ", "'", code, "'");
        return queryLong(database, query, "_id", null);
    }

    /**
     * Builds the category row. The type argument goes into catType, which cursorToCategory later
     * reads back as the icon.
     */
    public static ContentValues buildCategoryValues(int color, String name, String description, long instanceId, long parentId, String code, String type, SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("catName", name);
        values.put("catColor", color);
        values.put("catType", StringUtils.isEmpty(type) ? CategoryType.Others.value : type);
        values.put("catDesc", description);
        if (instanceId > 0)
            values.put("catInstanceId", instanceId);

        // A parentId of 0 or less stores NULL, which getTopLevelCategoryCursor treats as a
        // top-level category.
        if(parentId > 0)
            values.put("catParent", parentId);
        else
            values.putNull("catParent");

        // A code that is null or at most one character after trimming, such as "A", is replaced by
        // a newly generated code.
        if (code == null || code.trim().length() <= 1)
            values.put("catCode", generateCategoryCode(database, instanceId, -1));
        else
            values.put("catCode", code);

        return values;
    }
    /**
     * Static so it can map any cursor that has the CATEGORY_COLUMNS columns. Note that catType
     * fills category.icon.
     */
    public static Category cursorToCategory(Cursor cursor)
    {
        Category category = new Category(
                    cursor.getString(cursor.getColumnIndexOrThrow("catName")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("catColor"))
            );
        category.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        category.notes = cursor.getString(cursor.getColumnIndexOrThrow("catDesc"));
        category.parentId = cursor.getLong(cursor.getColumnIndexOrThrow("catParent"));
        category.code = cursor.getString(cursor.getColumnIndexOrThrow("catCode"));
        category.icon = cursor.getString(cursor.getColumnIndexOrThrow("catType"));
        return category;
    }
    /**
     * Needs _id, grpName, grpNotes and grpColor in the cursor, as GROUP_COLUMNS provides.
     */
    public Group cursorToGroup(Cursor cursor) {
        Group group = new Group(
                cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("grpName")));
        group.notes = cursor.getString(cursor.getColumnIndexOrThrow("grpNotes"));
        group.color = cursor.getInt(cursor.getColumnIndexOrThrow("grpColor"));
        return group;
    }

    /**
     * Alias that delegates to getBillRecord.
     */
    public BillRecord getContact(long id) {
        return getBillRecord(id);
    }

    public final ContentValues toContentValues(BillRecord billRecord) {
        return contactToValues(billRecord);
    }

    /**
     * Same as updateContactGroups: the contact's links are replaced by its groupIds.
     */
    public final void saveContactGroups(BillRecord billRecord) {
        updateContactGroups(billRecord);
    }
}
