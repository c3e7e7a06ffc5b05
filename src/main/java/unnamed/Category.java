package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * A category row. icon holds the glyph string stored in catType.
 */
public class Category implements Serializable {
    public long id;
    public String name;
    public int color;
    public String notes;
    public String icon;
    public String code;
    public long parentId;
    public List<Category> children;

    public Category(String name, int color) {
        this.name = name;
        this.color = color;
    }

    @Override
    public String toString() {
        return name;
    }
}
