package unnamed;

import android.content.DialogInterface;

/**
 * Passes the index of the clicked dialog row on to the listener.
 */
public class OptionClickListener implements DialogInterface.OnClickListener {

    public final FilterListener listener;

    public OptionClickListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onItemSelected(which);
    }
}
