package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the temporary photo files ("temp*") left in the documents directory.
 */
public class TempFileFilter implements FileFilter {

    public final DbHelper helper;

    public TempFileFilter(DbHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().startsWith("temp");
    }
}
