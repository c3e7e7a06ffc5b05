/*
 * Loads the solid icon typeface from assets on first use and applies it to text views. The
 * singleton scope lets every caller share the cached Typeface.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class IconFontProvider implements ViewStyler {

    @Inject public Context context;
    public Typeface typeface;

    public void applyIconFont(TextView textView) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fa-solid-900.ttf");
        }
        textView.setTypeface(typeface);
    }
}
