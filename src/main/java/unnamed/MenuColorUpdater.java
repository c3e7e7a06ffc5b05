/*
 * Fades a floating action menu's background: on each animation frame the animated value becomes
 * the alpha, combined with fixed red, green and blue.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.vj.fab.FloatingActionMenu;

public class MenuColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final FloatingActionMenu menu;
    public final int red, green, blue;

    public MenuColorUpdater(FloatingActionMenu owner, int red, int green, int blue) {
        this.menu = owner;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator value) {
        // The animator must produce Integer values; any other type fails this cast with
        // ClassCastException.
        int alpha = (Integer) value.getAnimatedValue();
        menu.setBackgroundColor(Color.argb(alpha, red, green, blue));
    }
}
