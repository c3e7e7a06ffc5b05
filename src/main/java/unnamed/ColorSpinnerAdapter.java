/*
 * ColorAdapter under another name, with the palette passed through unchanged.
 */
package unnamed;

import android.content.Context;

public class ColorSpinnerAdapter extends ColorAdapter {

    public ColorSpinnerAdapter(Context context, int[] colors) {
        super(context, colors);
    }
}
