/*
 * Sets a view's visibility and does nothing when the view is null.
 */
package unnamed;

import android.view.View;

public final class ViewUtils {

    /**
     * Null views are left alone.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
