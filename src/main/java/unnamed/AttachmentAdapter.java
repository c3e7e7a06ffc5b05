/*
 * Binds attachment records to list rows. Each row shows a thumbnail (a scaled image or a generic
 * icon), the file name, a size and creation label, a delete icon and a clickable body. Deletion
 * can be undone: the first click schedules it three seconds later on a single-thread executor and
 * shows a snackbar that is handed the same listener, and a second click cancels it. When the timer
 * fires, the repository deletes the record, then the listener reposts itself to the UI thread to
 * drop the row. Opening a file fires a view intent, and any failure is logged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.vj.bills.ui.helper.PhotoTool;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AttachmentAdapter extends ArrayAdapter<Attachment> {

    public ImageView deleteButton;

    public LinearLayout container;

    public AttachmentFragment host;

    /**
     * Shared by every row's delete listener, so scheduled deletions run one at a time, off the UI
     * thread.
     */
    public ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    public static void openFrom(AttachmentAdapter adapter, Attachment attachment) {

        adapter.openAttachment(attachment);
    }

    public AttachmentAdapter(AttachmentFragment host, Context ctx, List<Attachment> items) {

        // The base adapter inflates this layout and fills the file name view itself, and getView
        // then overwrites that text.
        super(ctx, LayoutRes.attachment_frag_row, IdRes.attachment_row_filename, items);
        this.host = host;
    }

    /**
     * Replaces the whole list, and the base adapter notifies observers on both the clear and the
     * add.
     */
    public void setItems(List<Attachment> items) {
        super.clear();
        super.addAll(items);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // Reuses convertView when the list recycles a row, so every widget below is reset for the
        // current item.
        final View view = super.getView(position, convertView, parent);

        final Attachment attachment = getItem(position);


        ImageView thumbnail = (ImageView) view.findViewById(IdRes.attachment_row_image);

        // thumbnail
        try {
            if (attachment.isImage()) {
                File dir = attachment.getDirectory(getContext(),false);
                File file = new File(dir, attachment.fileName);


                // Load a smaller version of the image to conserve memory
                Bitmap bitmap = PhotoTool.decodeScaledBitmap(file.getAbsolutePath(),
                        150, 150);
                thumbnail.setImageBitmap(bitmap);
            } else {
                thumbnail.setImageDrawable(host.getResources().getDrawable(
                        DrawableRes.ic_vector_attach));
            }
        } catch (Exception ex) {
            try {
                // The logging call has its own catch, so a reporter failure cannot break row
                // rendering.
                Crashlytics.logException(ex);
            } catch (Throwable ignored) {
            }
        }

        // file name
        TextView filename = (TextView) view.findViewById(IdRes.attachment_row_filename);
        filename.setText(attachment.fileName);

        // file size, creation
        TextView sizeDate = (TextView) view.findViewById(IdRes.attachment_row_size_date);
        final Context context = getContext();
        // Stays 0 if the file lookup or length read throws, so the label is then built from zero
        // kilobytes.
        long size = 0;
        try {
            size = attachment.getFile(context,false).length();
        } catch (Exception ex) {
            try {
                Crashlytics.logException(ex);
            } catch (Throwable ignored) {
            }
        }
        String sizeLabel;
        // 1048576 is 1024 times 1024. For example, 3145728 bytes passes 3.0 with " MB", while
        // 512000 bytes passes 500.0 with " KB".
        if (size >= 1048576) {
            sizeLabel = attachment.formatSize(size / 1048576d, " MB");
        } else {
            sizeLabel = attachment.formatSize(size / 1024d, " KB");
        }
        // creation time
        long created = attachment.created;
        // A creation time of 0 or less shows the current time instead.
        String createdLabel = DateUtils.formatDateTime(created > 0 ? DateUtils.truncateMillisToMinute(created) : DateUtils.now());
        sizeDate.setText(getContext().getString(StringRes.attachment_created_size, sizeLabel, createdLabel));

        // delete record
        ImageView delete = (ImageView) view.findViewById(IdRes.attachment_row_image_delete);
        // These fields hold only the views of the row bound most recently.
        deleteButton=delete;
        // A new listener is made on every bind and keeps the row position from that bind.
        delete.setOnClickListener(new DeleteUndoListener(position));

        // set on click listener
        LinearLayout layout = (LinearLayout) view.findViewById(IdRes.attachment_row_layout);
        container=layout;
        layout.setOnClickListener(new LayoutClickListener(this,position));

        return view;
    }

    public final void openAttachment(Attachment attachment) {

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        try {
            // Opens the local file through the app's file provider, which lets the viewer read
            // it. Any failure, such as no viewer app, is only logged.
            intent.setDataAndType(AppUtils.getContentUri(getContext(), attachment.getFile(getContext(), false)),
                    attachment.mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            host.getActivity().startActivity(intent);
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Acts as both the click handler and the scheduled task. Its fields track one pending deletion
     * of the item at its position.
     */
    public class DeleteUndoListener implements View.OnClickListener, Runnable {

        public final int position;

        public ScheduledFuture pendingDelete;

        public Attachment pendingItem;

        public Attachment deletee;

        public DeleteUndoListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // With no deletion pending, the item is captured now, so the delayed task deletes what
            // was shown at click time.
            if (pendingDelete == null) {
                deletee = AttachmentAdapter.this.getItem(position);
                pendingDelete = executor.schedule(this, 3, TimeUnit.SECONDS);

                String message = host.getString(
                        StringRes.attachment_deleting_snackbar, deletee.fileName);
                AppUtils.showSnackbar(
                        host.getView(),
                        message,
                        host.getString(StringRes.cancel), this);

            } else {
                // Cancels without interrupting a task that has already started. Clearing the field
                // lets a later click schedule again.
                pendingDelete.cancel(false);
                pendingDelete = null;
            }
        }

        @Override
        public void run() {

            // The first run happens on the executor thread and deletes the stored record. The
            // second, reposted run sees pendingItem set and removes the row.
            if (pendingItem == null) {
                pendingDelete = null;
                ((AppComponent2) ((BaseActivity) host.getActivity()).getComponent())
                        .getAttachmentRepository().deleteAttachment(deletee.id);
                pendingItem = deletee;
                // Adapter contents must change on the UI thread, so the listener reposts itself
                // there instead of removing the row here.
                host.getActivity().runOnUiThread(this);
            } else {
                try {
                    AttachmentAdapter.this.remove(pendingItem);
                } catch (Exception e) {
                    try {
                        Crashlytics.logException(e);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

}
