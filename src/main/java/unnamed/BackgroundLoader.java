package unnamed;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loader whose result is made on a worker thread; it keeps the last result, hands it again on
 * restart, and closes a cursor result once it is replaced or dropped.
 */
public abstract class BackgroundLoader extends AsyncTaskLoader<Object> {

    public Object result;

    public BackgroundLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(Object data) {
        if (isReset()) {
            release(data);
            return;
        }
        Object old = result;
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data) {
            release(old);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Object data) {
        release(data);
    }

    @Override
    protected void onReset() {
        onStopLoading();
        release(result);
        result = null;
    }

    public void release(Object data) {
        if (data instanceof Cursor && !((Cursor) data).isClosed()) {
            ((Cursor) data).close();
        }
    }
}
