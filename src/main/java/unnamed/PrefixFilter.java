/*
 * Accepts only file names that begin with the given prefix, compared case-sensitively.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(this.prefix);
    }
}
