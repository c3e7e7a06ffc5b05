package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Reads the colour palette and the category icons (array cat_icons, glyphs of the icon font).
 */
public abstract class CategoryResourceLoader extends ColorLoaderTask {
    public String[] icons;
    public final Random random = new Random();

    @Override
    public void load(Context context) {
        super.load(context);
        icons = context.getResources().getStringArray(ArrayIds.cat_icons);
    }

    public List<String> getIconList() {
        return Arrays.asList(icons);
    }

    @Override
    public void onLoaded() {
        onLoadFinished();
    }

    public abstract void onLoadFinished();
}
