package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact group (cGroup row) with the ids of its members.
 */
public class Group implements Serializable, ListItem {
    public long id;
    public String name;
    public String notes;
    public int color;
    public List<Long> contactIds = new ArrayList<>();

    public Group(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
