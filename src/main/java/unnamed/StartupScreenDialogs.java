/*
 * Builds the list of drawer screens a user may start on and offers them in a simple item dialog.
 * The screen of the tapped row is stored through the activity's prefs. The labels are built from
 * the same list, so dialog row i always maps back to screens.get(i).
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.vj.bills.ui.frag.BillsDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens the app can start with (the drawer items, without the separator).
 */
public final class StartupScreenDialogs {

    public static List<BillsDrawerItem> getScreens() {
        List<BillsDrawerItem> screens = new ArrayList<>();
        for (BillsDrawerItem item : BillsDrawerItem.values()) {
            // Skipping separators means list indices stop matching enum ordinals once a separator
            // comes before an item.
            if (!item.isSeprator()) {
                screens.add(item);
            }
        }
        return screens;
    }

    public static String[] getLabels(Context context, List<BillsDrawerItem> screens) {
        String[] labels = new String[screens.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = context.getString(screens.get(i).lableResid());
        }
        return labels;
    }

    public static void showStartupScreenPicker(final BaseActivity activity) {
        // The list is held final so the click listener maps the row index back through the same
        // list the labels came from.
        final List<BillsDrawerItem> screens = getScreens();
        new AlertDialog.Builder(activity)
                .setItems(getLabels(activity, screens), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.prefs.setStartupScreen(screens.get(which));
                    }
                })
                .show();
    }
}
