/*
 * Click handler bound to one attachment row; it opens that row's attachment through the adapter.
 */
package unnamed;

import android.view.View;

/**
 * A tap on an attachment row opens that attachment.
 */
public class LayoutClickListener implements View.OnClickListener {

    public final AttachmentAdapter adapter;
    public final int position;

    public LayoutClickListener(AttachmentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item is fetched at click time, so it reflects whatever the adapter holds at that
        // position then.
        AttachmentAdapter.openFrom(adapter, adapter.getItem(position));
    }
}
