package unnamed;

/**
 * A saved report file; the newest sorts first.
 */
public class ReportFileItem extends FileItem implements Comparable<ReportFileItem> {

    public ReportFileItem(String name, long lastModified) {
        super(name, lastModified);
    }

    @Override
    public int compareTo(ReportFileItem other) {
        return Long.compare(other.lastModified, lastModified);
    }
}
