package unnamed;

import android.content.Context;

import com.vj.bills.common.Location;
import com.vj.bills.db.data.AttachmentType;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

/**
 * A file linked to a bill, contact or transaction (an Attachment row). The file lives under
 * the DOCS directory, in a folder per item type and item id.
 */
public class Attachment implements Serializable {
    public long id;
    public long itemId;
    public AttachmentType type;
    public String fileName;
    public String mimeType;
    public long created;

    public Attachment(AttachmentType type, long itemId, String fileName) {
        this.type = type;
        this.itemId = itemId;
        this.fileName = fileName;
    }

    public File getDirectory(Context context, boolean create) {
        File dir = new File(context.getFilesDir(), Location.DOCS.getPath() + File.separator
                + type.name().toLowerCase(Locale.US) + File.separator + itemId);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getFile(Context context, boolean create) throws IOException {
        // With create false, the path is returned without any check that it exists. With create
        // true, an IOException follows when the folder could not be made.
        File dir = getDirectory(context, create);
        if (create && !dir.isDirectory()) {
            throw new IOException("Cannot create " + dir);
        }
        return new File(dir, fileName);
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public String formatSize(double size, String unit) {
        // Shows at most one decimal and appends the unit with no space.
        return NumberFormatUtils.formatDouble(size, "###,##0.#") + unit;
    }
}
