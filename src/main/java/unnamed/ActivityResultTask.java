/*
 * Forwards an activity result to the bill detail screen's attachment fragment and then reloads its
 * attachments. Any exception, including one from looking up the fragment, is reported to
 * Crashlytics and swallowed.
 */
package unnamed;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.vj.bills.ui.BillDetailActivity;

public class ActivityResultTask implements Runnable {

    public final BillDetailActivity activity;
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultTask(BillDetailActivity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            AttachmentFragment attachFragment = BillDetailActivity.attachmentsOf(activity);
            attachFragment.onActivityResult(requestCode, resultCode, data);
            // The reload comes after onActivityResult so the list includes whatever that result
            // just added.
            attachFragment.loadAttachments();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
        }
    }

}
