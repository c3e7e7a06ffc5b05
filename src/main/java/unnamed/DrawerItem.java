package unnamed;

import android.content.Context;

/**
 * An entry of a screen's toolbar drop-down.
 */
public interface DrawerItem {

    String getTitle(Context context);
}
