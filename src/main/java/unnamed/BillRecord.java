/*
 * Serializable contact record holding an id, name, notes, color, phones, emails, address and group
 * ids, with toString giving the name for list display.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * A contact (payee) row of the contact table.
 */
public class BillRecord implements Serializable, ListItem {
    public long id;
    public String name;
    public String notes;
    public int color;
    public String phone1, phone2, email1, email2, address;
    public List<Long> groupIds;

    public BillRecord(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Copies every field except id, so the target keeps its own row. The groupIds list is shared
     * rather than copied.
     */
    public void copyFrom(BillRecord other) {
        name = other.name;
        notes = other.notes;
        color = other.color;
        phone1 = other.phone1;
        phone2 = other.phone2;
        email1 = other.email1;
        email2 = other.email2;
        address = other.address;
        groupIds = other.groupIds;
    }

    @Override
    public String toString() {
        return name;
    }
}
