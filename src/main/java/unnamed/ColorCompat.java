/*
 * Resolves a colour from either a theme attribute or a colour resource id, with the one method
 * taking both.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class ColorCompat extends ContextCompat {

    public static int resolveAttrColor(Context context, int attrOrColor) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrOrColor, value, true)) {
            // A resolved attribute can point to a colour resource, which is loaded, or hold a
            // literal colour in data.
            return value.resourceId != 0 ? getColor(context, value.resourceId) : value.data;
        }
        // If the theme does not resolve the value, it is treated as a colour resource id.
        return getColor(context, attrOrColor);
    }
}
