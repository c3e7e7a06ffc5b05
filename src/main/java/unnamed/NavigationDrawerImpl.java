/*
 * Singleton given the application, the activity routes and the feature flags by injection.
 * openScreen maps a drawer item to an activity class through getScreenClass, adds the item's
 * screen as an extra, and starts that activity from the application context; applyStartupScreen
 * does exactly the same. getPhotoFile builds the profile picture file for a photo id. selectedMenu
 * lives in this single instance, so its value carries over from one screen to the next.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.vj.app.contract.NavigationDrawer;
import com.vj.bills.common.Location;
import com.vj.bills.ui.frag.BillsDrawerItem;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the drawer's selected menu between screens and opens the screen of a drawer item.
 */
@Singleton
public class NavigationDrawerImpl implements NavigationDrawer, DrawerState {

    public DrawerMenu selectedMenu;

    @Inject
    public Application application;
    @Inject
    public ActivityProvider routes;
    @Inject
    public FeatureFlags flags;

    /**
     * Each call returns a new controller; nothing is cached here.
     */
    public MainDrawerController getInstance(NavigationActivity activity) {
        return new MainDrawerController(activity);
    }

    /**
     * The four bill list items share one activity and are told apart only by the extra that
     * openScreen adds. Any item not listed, EmailSupport among them, falls to the dashboard
     * activity, and openScreen then replaces it for EmailSupport.
     */
    public Class<?> getScreenClass(BillsDrawerItem item) {
        switch (item) {
            case Calendar:
                return routes.getCalendarBillActivity();
            case BillsUpcome:
            case BillsOver:
            case BillsUnpaid:
            case BillsPaid:
                return routes.getBillListActivity();
            case BillsReportChart:
                return routes.getBillsReportsAndChartsActivity();
            case BillsReportList:
                return routes.getBillReportListActivity();
            case BillsRecur:
                return routes.getRecurBillConfListActivity();
            case Categories:
                return routes.getCatListActivity();
            case Contacts:
                return routes.getContactsGroupsListActivity();
            case Settings:
                return routes.getPreferencesActivity();
            default:
                return routes.getDashboardActivity();
        }
    }

    @Override
    public void openScreen(IconLabel screen) {
        BillsDrawerItem item = (BillsDrawerItem) screen;
        Intent intent = new Intent(application, getScreenClass(item));
        // BillsRecur never gets the extra, even when it has a screen value.
        if (item.getScreen() != null && item != BillsDrawerItem.BillsRecur) {
            intent.putExtra("billScren", item.getScreen());
        }
        if (item == BillsDrawerItem.EmailSupport) {
            // As AboutActivity.sendFeedbackEmail: a trial opens the subscription screen instead.
            intent = flags.isTrial() ? new Intent(application, routes.getFeaturesSubscriptionActivity())
                    : Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                    application.getString(StringRes.dev_email_id_value), null)), application.getString(StringRes.email_send_title));
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    public void applyStartupScreen(IconLabel screen) {
        openScreen(screen);
    }

    @Override
    public File getPhotoFile(long photoId) {
        // The file name is the PROFILE_PIC_NAME pattern formatted with the photo id, inside the
        // directory returned by createPhotoFile.
        File dir = AppUtils.createPhotoFile(application, Location.PROFILE_PIC_DIR_NAME, photoId);
        return new File(dir, String.format(Location.PROFILE_PIC_NAME.getPath(), photoId));
    }
}
