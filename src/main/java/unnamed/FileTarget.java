package unnamed;

import java.io.File;

/**
 * The item a picked photo belongs to: its id names the file, unless it gives its own file name.
 */
public interface FileTarget {

    long getId();

    String customFileName();

    void reset(File photo);
}
