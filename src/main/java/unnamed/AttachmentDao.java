/*
 * Reads, adds, counts and deletes Attachment rows through the inherited database, and reports each
 * successful insert or delete to the observer. Rows become Attachment objects only through
 * toAttachment. Deletion reads the row first so that the file can be removed and the old value
 * passed to the observer. The three count methods all return the same number.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.db.data.AttachmentType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Attachment rows (aTypeRef = the item type name, aTypeId = the item id) and their files.
 */
public class AttachmentDao extends BaseDao<DbHelper> {

    /**
     * Columns are looked up by name in toAttachment, so their order here does not matter.
     */
    public static final String[] COLUMNS = new String[]{"_id", "aTypeId", "aTypeRef", "aFileName", "aMimeType", "aCreated"};

    public AttachmentDao(Context context, DbHelper helper) {
        super(context, helper, -1L);
    }

    public List<Attachment> getAttachments(AttachmentType type, long itemId) {
        List<Attachment> list = new ArrayList<>();
        // Rows are ordered by aCreated, oldest first. An item with no rows gives an empty list,
        // never null.
        Cursor c = database.query("Attachment", COLUMNS, "aTypeRef = ? AND aTypeId = ?",
                new String[]{type.name(), String.valueOf(itemId)}, null, null, "aCreated");
        for (boolean more = c.moveToFirst(); more; more = c.moveToNext()) {
            list.add(toAttachment(c));
        }
        c.close();
        return list;
    }

    public final Attachment toAttachment(Cursor c) {
        // AttachmentType.valueOf throws IllegalArgumentException when aTypeRef holds a name the
        // enum does not have.
        Attachment a = new Attachment(AttachmentType.valueOf(c.getString(c.getColumnIndexOrThrow("aTypeRef"))),
                c.getLong(c.getColumnIndexOrThrow("aTypeId")), c.getString(c.getColumnIndexOrThrow("aFileName")));
        a.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        a.mimeType = c.getString(c.getColumnIndexOrThrow("aMimeType"));
        a.created = c.getLong(c.getColumnIndexOrThrow("aCreated"));
        return a;
    }

    public long insert(Attachment attachment) {
        // A created time of 0 or less is replaced with the current time before the row is written.
        if (attachment.created <= 0) {
            attachment.created = System.currentTimeMillis();
        }
        ContentValues values = new ContentValues();
        values.put("aTypeId", attachment.itemId);
        values.put("aTypeRef", attachment.type.name());
        values.put("aFileName", attachment.fileName);
        values.put("aMimeType", attachment.mimeType);
        values.put("aCreated", attachment.created);
        // SQLiteDatabase.insert returns -1 on failure, so the id becomes -1 and no change is
        // announced.
        attachment.id = database.insert("Attachment", null, values);
        if (attachment.id > 0) {
            observer.notifyChange(DataChangeObserver.EventType.ATTACHMENT, DataChangeObserver.Operation.Insert, null, attachment);
        }
        return attachment.id;
    }

    public int count(AttachmentType type, long itemId) {
        return queryCount("SELECT count(_id) AS n FROM Attachment WHERE aTypeRef = ? AND aTypeId = ?", "n",
                new String[]{type.name(), String.valueOf(itemId)});
    }

    public int countAttachments(AttachmentType type, long itemId) {
        return count(type, itemId);
    }

    public int countFor(AttachmentType type, long itemId) {
        return count(type, itemId);
    }

    /**
     * Deletes the row and its file.
     */
    public boolean deleteAttachment(long id) {
        // The row is read first because both the file path and the old value for the notification
        // come from it.
        Cursor c = database.query("Attachment", COLUMNS, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        Attachment attachment = c.moveToFirst() ? toAttachment(c) : null;
        c.close();
        // For an unknown id, nothing is touched and the method returns false.
        if (attachment == null) {
            return false;
        }
        // The file and its folder are removed before the row.
        deleteFile(attachment);
        boolean deleted = database.delete("Attachment", "_id = ?", new String[]{String.valueOf(id)}) > 0;
        if (deleted) {
            observer.notifyChange(DataChangeObserver.EventType.ATTACHMENT, DataChangeObserver.Operation.Delete, attachment, null);
        }
        return deleted;
    }

    public void deleteAttachments(AttachmentType type, long itemId) {
        // The rows are collected first and then deleted one at a time, with one notification each.
        for (Attachment attachment : getAttachments(type, itemId)) {
            deleteAttachment(attachment.id);
        }
    }

    private void deleteFile(Attachment attachment) {
        File dir = attachment.getDirectory(context, false);
        File file = new File(dir, attachment.fileName);
        file.delete();
        // File.delete removes only an empty folder, so the item's folder goes away only together
        // with its last file.
        dir.delete();
    }
}
