/*
 * Combines PeriodSpec and DrawerItem and adds a title resolved through a context.
 */
package unnamed;

import android.content.Context;

public interface TitledItem extends PeriodSpec, DrawerItem {
    String getTitle(Context context);
}
