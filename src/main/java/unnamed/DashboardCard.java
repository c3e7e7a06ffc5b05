package unnamed;

import android.view.View;

/**
 * A card of a dashboard page: its layout, view type, and how it fills its view for a range.
 */
public interface DashboardCard {
    void populateData(DashboardHost dashboard, int start, int end, long currencyId, View view);

    int getItemViewType();

    int getLayoutForItem();
}
