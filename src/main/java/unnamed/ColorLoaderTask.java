/*
 * Loads the colour palette synchronously in execute and reports the result through one of two
 * callbacks. Failure is reported at once on the calling thread. Success is posted to the main
 * looper, so onLoaded runs later even when execute is called from the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reads the colour palette (array cat_colors), then reports on the main thread.
 */
public abstract class ColorLoaderTask {
    public int[] colors;

    public void execute(Context... contexts) {
        try {
            // Only the first context is used. Calling execute with no arguments throws here, is
            // caught, and ends in onLoadFailed.
            load(contexts[0]);
        } catch (Exception e) {
            onLoadFailed();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onLoaded();
            }
        });
    }

    /**
     * An override must call super.load, or colors stays null.
     */
    public void load(Context context) {
        colors = context.getResources().getIntArray(ArrayIds.cat_colors);
    }

    public abstract void onLoadFailed();

    public abstract void onLoaded();
}
