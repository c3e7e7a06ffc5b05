/*
 * A Runnable that passes an activity result to the contact screen's attachment fragment and then
 * reloads its attachments. Any exception is logged rather than propagated.
 */
package unnamed;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.vj.bills.ui.contacts.ContactDetailActivity;

public class ContactActivityResultTask implements Runnable {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;
    public final ContactDetailActivity activity;

    public ContactActivityResultTask(ContactDetailActivity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            AttachmentFragment fragment = ContactDetailActivity.getAttachmentsFragment(activity);
            // onActivityResult runs before loadAttachments, so the reload sees whatever the result
            // step changed.
            fragment.onActivityResult(requestCode, resultCode, data);
            fragment.loadAttachments();
        } catch(Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignore) { }
        }
    }
}
