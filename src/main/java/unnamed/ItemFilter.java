package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemFilter implements Serializable {

    public List<Long> categoryIds;
    public List<Long> contactIds;
    public List<Long> currencyIds;
    public Boolean hasAttachment;
    public boolean enabled = true;
    public List<Long> labelIds;

    /**
     * Lists are copied into new ArrayLists, so changing the copy's lists leaves this filter's
     * lists unchanged. Null lists stay null.
     */
    public ItemFilter copy() {
        ItemFilter f = new ItemFilter();
        if (categoryIds != null) {
            f.categoryIds = new ArrayList<>(categoryIds.size());
            for (Long catId : categoryIds) {
                f.categoryIds.add(catId);
            }
        }
        if (contactIds != null) {
            f.contactIds = new ArrayList<>(contactIds);
        }
        if (currencyIds != null) {
            f.currencyIds = new ArrayList<>(currencyIds.size());
            for (Long id : currencyIds) {
                f.currencyIds.add(id);
            }
        }
        // A null hasAttachment stays null in the copy.
        if (this.hasAttachment != null) {
            f.hasAttachment = this.hasAttachment;
        }
        if (this.labelIds != null) {
            f.labelIds = new ArrayList<>(this.labelIds.size());
            for (Long id : this.labelIds) {
                f.labelIds.add(id);
            }
        }
        // enabled is always copied; it defaults to true.
        f.enabled = this.enabled;
        return f;
    }

}
