package unnamed;

import android.content.Context;

/**
 * An entry of the reports and charts list: its icon, label, info, and what a tap opens.
 */
public interface ReportListItem {
    void onClicked(BaseActivity activity);

    boolean shouldDisplayIcon();

    int getIconResId();

    int getIconBackgroundColor();

    String getLabel(Context context);

    String getInfo(Context context);
}
