/*
 * A label with id, name and colour; toString returns the name, so adapters that print items show
 * it.
 */
package unnamed;

import java.io.Serializable;

public class Label implements Serializable, ListItem {
    public long id;
    public String name;
    public int color;

    public Label(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
