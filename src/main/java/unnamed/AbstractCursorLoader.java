package unnamed;

import android.database.Cursor;

/**
 * Loader that queries a Cursor in the background, meant to be subclassed.
 */
public abstract class AbstractCursorLoader extends BackgroundLoader {
    /**
     * The activity this loader was created for.
     */
    public BaseActivity context;

    public static int initialLoaderId = 1;

    /**
     * Creates a new cursor loader for the given activity.
     */
    public AbstractCursorLoader(BaseActivity context) {
        super(context);
        this.context = context;
    }

    /**
     * The background result is whatever cursor the subclass's query returns.
     */
    @Override
    public Object loadInBackground() {
        return queryCursor();
    }

    public abstract Cursor queryCursor();
}
