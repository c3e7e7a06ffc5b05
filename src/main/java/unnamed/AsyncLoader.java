package unnamed;

import android.content.Context;

import roboguice.util.RoboAsyncTask;

/**
 * Work off the main thread whose result comes back on it (onSuccess / onException). The members of
 * the task are injected when it is created.
 */
public abstract class AsyncLoader<T> extends RoboAsyncTask<T> {

    public AsyncLoader(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(T result) throws Exception {
    }

    @Override
    public void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }
}
