package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * Brings every recurring-bill template's next date up to date with the bills already made from
 * it, on a background thread, then calls back.
 */
public class SyncTask implements Runnable {

    public final Context context;
    public final Callback callback;

    public SyncTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void execute() {
        new Thread(this, "SyncTask").start();
    }

    @Override
    public void run() {
        try {
            DefaultRecurSaver saver = new DefaultRecurSaver(context);
            Cursor c = saver.component().getBillRepository().queryRecurring();
            while (c.moveToNext()) {
                saver.updateRecurBill(c.getLong(0));
            }
            c.close();
        } catch (Exception e) {
            SqlClauses.logError(e, new StringBuilder("SyncTask: "));
        } finally {
            callback.onComplete();
        }
    }
}
