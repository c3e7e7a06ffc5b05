/*
 * Contract that gives access to a ListSortOrder through getSortOrder.
 */
package unnamed;

import com.vj.app.common.ListSortOrder;

public interface PrefsProvider {
    ListSortOrder getSortOrder();
}
