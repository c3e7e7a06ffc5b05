package unnamed;

import android.content.Context;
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

public abstract class AttachmentAdapter2<T> extends ArrayAdapter<T> {


    public AttachmentAdapter2(Context context, int resource, int textViewResourceId, List<T> items) {
        super(context, resource, textViewResourceId,items);
    }

    public void setItems(List<T> items) {
        super.clear();
        super.addAll(items);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final View view = super.getView(position, convertView, parent);
        final AttachmentAdapter adapter=(AttachmentAdapter)this;

        final Attachment attachment = adapter.getItem(position);


        ImageView thumbnail = (ImageView) view.findViewById(IdRes.attachment_row_image);

        // thumbnail
        try {
            if (attachment.isImage()) {
                File dir = attachment.getDirectory(adapter.getContext(),false);
                File file = new File(dir, attachment.fileName);


                // Load a smaller version of the image to conserve memory
                Bitmap bitmap = PhotoTool.decodeScaledBitmap(file.getAbsolutePath(),
                        150, 150);
                thumbnail.setImageBitmap(bitmap);
            } else {
                thumbnail.setImageDrawable(adapter.host.getResources().getDrawable(
                        DrawableRes.ic_vector_attach));
            }
        } catch (Exception ex) {
            try {
                Crashlytics.logException(ex);
            } catch (Throwable ignored) {
            }
        }

        // file name
        TextView filename = (TextView) view.findViewById(IdRes.attachment_row_filename);
        filename.setText(attachment.fileName);

        // file size, creation
        TextView sizeDate = (TextView) view.findViewById(IdRes.attachment_row_size_date);
        final Context context = adapter.getContext();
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
        if (size >= 1048576) {
            sizeLabel = attachment.formatSize(size / 1048576d, " MB");
        } else {
            sizeLabel = attachment.formatSize(size / 1024d, " KB");
        }
        // creation time
        long created = attachment.created;
        String createdLabel = DateUtils.formatDateTime(created > 0 ? DateUtils.truncateMillisToMinute(created) : DateUtils.now());
        sizeDate.setText(adapter.getContext().getString(StringRes.attachment_created_size, sizeLabel, createdLabel));

        // delete record
        ImageView delete = (ImageView) view.findViewById(IdRes.attachment_row_image_delete);
        ((AttachmentAdapter)this).deleteButton=delete;
        delete.setOnClickListener(((AttachmentAdapter)this).new DeleteUndoListener(position));

        // set on click listener
        LinearLayout layout = (LinearLayout) view.findViewById(IdRes.attachment_row_layout);
        ((AttachmentAdapter)this).container=layout;
        layout.setOnClickListener(new LayoutClickListener((AttachmentAdapter)this,position));

        return view;
    }
}
