package unnamed;

/**
 * A file of a list: its name and when it was last changed.
 */
public class FileItem {
    public String name;
    public long lastModified;

    public FileItem(String name, long lastModified) {
        this.name = name;
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        return name;
    }
}
