package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.google.android.flexbox.FlexboxLayout;

import org.joda.time.LocalDateTime;

/**
 * Cursor adapter of the app's list rows: the screen's data access, the icon font, today's date
 * for the due-in texts, and the inflater and layout of the label chips.
 */
public abstract class CursorAdapterBase extends SimpleCursorAdapter {

    public CategoryStore fontManager;
    public LocalDateTime today = DateUtils.today();
    public final LayoutInflater inflater;
    public final FlexboxLayout.LayoutParams chipLayoutParams;

    public CursorAdapterBase(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to, 0);
        inflater = LayoutInflater.from(context);
        chipLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        chipLayoutParams.setMargins(0, margin, margin, 0);
    }

    public AppComponent2 getDao() {
        return (AppComponent2) ((BaseActivity) mContext).getComponent();
    }
}
