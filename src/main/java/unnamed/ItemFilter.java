package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemFilter implements Serializable {

    public List<Long> categoryIds;
    public List<Long> tagIds;
    public List<Long> typeIds;
    public Boolean archived;
    public boolean enabled = true;
    public List<Long> walletIds;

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
        if (tagIds != null) {
            f.tagIds = new ArrayList<>(tagIds);
        }
        if (typeIds != null) {
            f.typeIds = new ArrayList<>(typeIds.size());
            for (Long id : typeIds) {
                f.typeIds.add(id);
            }
        }
        // A null archived stays null in the copy.
        if (this.archived != null) {
            f.archived = this.archived;
        }
        if (this.walletIds != null) {
            f.walletIds = new ArrayList<>(this.walletIds.size());
            for (Long id : this.walletIds) {
                f.walletIds.add(id);
            }
        }
        // enabled is always copied; it defaults to true.
        f.enabled = this.enabled;
        return f;
    }

}
