/*
 * An AsyncLoader that adds nothing, so its work runs off the main thread just the same.
 */
package unnamed;

import android.content.Context;

public abstract class BackgroundTask<T> extends AsyncLoader<T> {

    public BackgroundTask(Context context) {
        super(context);
    }
}
