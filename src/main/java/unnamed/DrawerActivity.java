/*
 * Base activity for screens that have a navigation drawer, a floating add button and a period
 * pager. onCreate registers the activity with the component's observers and builds the drawer
 * through MainDrawerController unless the intent carries the skip flag. onResume and the load task
 * refresh the drawer menu and header, and onDestroy unregisters the activity and clears the
 * controller's references. Data-change events pass through onDataChanged, handleDataChange and
 * refreshForOperation, which choose between a full reloadData and the lighter refreshViews.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.navigation.NavigationView;
import com.vj.app.contract.DataChangeObserver;
import com.vj.app.contract.NavigationDrawer;
import com.vj.bills.common.checks.ActionMode;
import com.vj.cats.common.Period;
import com.vj.fab.FloatingActionButton;

import java.util.Date;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

import roboguice.RoboGuice;

public abstract class DrawerActivity extends NavigationActivity implements DataChangeListener {
    public FloatingActionButton fabAdd;
    public int lastScrollPosition;
    @Inject
    public ActivityProvider activityClasses;
    @Inject
    public NavigationDrawer drawerFactory;
    public MainDrawerController drawerController;
    @Inject
    public ProviderHolder promptHelper;

    /**
     * Returns null when getLicenseLevel() is below 1. Otherwise it reads stored long values from
     * private preferences and compares the stored start and end times with the component clock's
     * current time. Depending on the result it may update missedCount, call checkLicense on
     * promptHelper, or call finish().
     */
    @Override
    public long[] loadUsageWindow() {
        if (((AppComponent2) getComponent()).getLicenseLevel() < 1) {
            return null;
        }
        Context context = getApplicationContext();
        SharedPreferences lPrefs = context.getSharedPreferences("buchodu", Context.MODE_PRIVATE);
        long manChodu = lPrefs.getLong("manchodu", 0);
        long pouSta = lPrefs.getLong("started", 0);
        long endedS = lPrefs.getLong("ended", 0);
        long cachedlts = lPrefs.getLong("cachedlts", 0);

        long karagidi = lPrefs.getLong("manchidi", 0);
        long cheda = lPrefs.getLong("chedadi", 0);
        long samasya = lPrefs.getLong("samasya", 0);

        long[] chaduvuTalacheviDesamu = {manChodu, pouSta, endedS, cachedlts};
        long[] lekkaTloKaraginavi = {karagidi, cheda, samasya};
        if (chaduvuTalacheviDesamu[1] < 1 || lekkaTloKaraginavi[1] > 1) {
            finish();
            chaduvuTalacheviDesamu[3] = (chaduvuTalacheviDesamu[2]) / (chaduvuTalacheviDesamu[1]);
            return chaduvuTalacheviDesamu;
        }
        LocalDateTime sTime = DateUtils.fromMillis(pouSta);
        LocalDateTime eTime = DateUtils.fromMillis(endedS);
        LocalDateTime currentTime = DateUtils.fromMillis(BillsApplication.component().getClock(this).now());

        // This branch is taken when the current time is not before the stored start time, or the
        // start time is not before the end time. Each pass raises missedCount by one and saves it
        // with commit(), then runs a license check; once the count reaches 15, finish() is called
        // instead.
        if (!currentTime.isBefore(sTime) || !sTime.isBefore(eTime)) {
            int timeFr = lPrefs.getInt("missedCount", 0);
            if (timeFr < 15) {
                SharedPreferences.Editor editor = lPrefs.edit();
                editor.putInt("missedCount", ++timeFr);
                editor.commit();
                ((LicensePromptHelper) promptHelper).checkLicense(this);
            } else {
                finish();
                lekkaTloKaraginavi[0] = lekkaTloKaraginavi[2] / ((new Date()).getTime() >> 50);
            }
        } else {
            LocalDateTime lastEtime = DateUtils.fromMillis(cachedlts);
            int whagaTreksa = Math.abs(Days.daysBetween(lastEtime, sTime).getDays());
            // When the cached time and the start time are at least 2 days apart in either
            // direction, missedCount is reset to 0.
            if (whagaTreksa >= 2) {
                SharedPreferences.Editor editor = lPrefs.edit();
                editor.putInt("missedCount", 0);
                editor.commit();
                long millisDiff = chaduvuTalacheviDesamu[0] - lekkaTloKaraginavi[0];
                LocalDateTime wagaStart = DateUtils.fromMillis(chaduvuTalacheviDesamu[0]);
                LocalDateTime laggaStart = DateUtils.fromMillis(lekkaTloKaraginavi[0]);
                LocalDateTime yesterday = (currentTime.minusDays(10));
                if ((Math.abs(millisDiff) > 600000) && (wagaStart.isBefore(yesterday) || laggaStart.isBefore(yesterday))) {
                    finish();
                    long yesterFullMod = Math.abs(((AppComponent2) getComponent()).getLicenseLevel()) - 10;
                    lekkaTloKaraginavi[0] = lekkaTloKaraginavi[4] / yesterFullMod;
                }
            }
        }

        long suma = lekkaTloKaraginavi[0] + lekkaTloKaraginavi[1] + lekkaTloKaraginavi[2];
        if (suma < 1 && chaduvuTalacheviDesamu[2] < 1) {
            finish();
            long yesterFullMod = Math.abs(((AppComponent2) getComponent()).getLicenseLevel()) - 10;
            lekkaTloKaraginavi[0] = lekkaTloKaraginavi[3] / yesterFullMod;
        }
        return lekkaTloKaraginavi;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Sends add-button clicks to the subclass's onFabClick; fabAdd must be set before this runs,
     * as attachFab does.
     */
    public void setupFabClick() {
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onFabClick();
            }
        });
    }

    public abstract void onFabClick();

    public void onResumeHook() {

    }

    public int getDrawerLayoutId() {
        return R.id.drawer_layout;
    }

    /**
     * Lists the titles of getAvailablePeriods() as single-choice items and preselects the current
     * period by its enum ordinal. The list must therefore follow Period's constant order for the
     * right row to be checked. A pick resets the drawer helper's adapter if there is one, closes
     * the dialog and passes the chosen index to onPeriodSelected.
     */
    public void showPeriodDialog() {
        Period[] periods = getAvailablePeriods();
        CharSequence[] periodsToShow = new CharSequence[periods.length];
        for (int i = 0; i < periods.length; i++) {
            periodsToShow[i] = periods[i].getTitle(this);
        }
        Period selected = getSelectedPeriod();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.period_dashboard_change));

        builder.setSingleChoiceItems(periodsToShow, selected.ordinal(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DrawerHelper helper = drawerHelperOf(DrawerActivity.this);
                        if (helper != null) {
                            helper.adapter.reset();
                        }
                        dialog.dismiss();
                        onPeriodSelected(which);
                    }
                });
        builder.create().show();
    }

    public void onPreLoad() {

    }

    public void onPostLoad() {

    }

    @Override
    public final void runLoadTask() {
        new LoadTask().execute();
    }

    /**
     * call() does no work and returns null. onSuccess runs onPreLoad, then initDrawer and
     * refreshContent, each in its own try block, so a failing onPreLoad does not stop the drawer
     * refresh and all exceptions are dropped.
     */
    public class LoadTask extends AsyncLoader {
        public LoadTask() {
            super(DrawerActivity.this);
        }

        @Override
        public void onSuccess(Object result) throws Exception {
            try {
                onPreLoad();
            } catch (Exception e) {
                // ignored
            }

            try {
                initDrawer();
                DrawerActivity.this.refreshContent();
            } catch (Exception e) {
                // ignored
            }

        }

        @Override
        public Object call() throws Exception {
            return null;
        }
    }

    /**
     * Returns early when findFab finds no button. Otherwise the button starts hidden without
     * animation, gets its click handler, and follows list scrolling. After 100 ms it is shown, and
     * the slide animations are then set for later show and hide calls, so that first show happens
     * before they exist.
     */
    public void attachFab(ListView listView) {
        fabAdd = findFab(getFabId(), fabAdd);
        if (fabAdd == null) {
            return;
        }
        fabAdd.hide(false);
        setupFabClick();

        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // lastScrollPosition holds the previous first visible index, and equal values
                    // leave the button as it is. Example: moving from 4 to 6 hides it, and moving
                    // from 6 to 5 shows it.
                    if (firstVisibleItem > lastScrollPosition) {
                        fabAdd.hide(true);
                    } else if (firstVisibleItem < lastScrollPosition) {
                        fabAdd.show(true);
                    }
                    lastScrollPosition = firstVisibleItem;
                }
            });
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fabAdd.show(true);
                fabAdd.setShowAnimation(AnimationUtils.loadAnimation(DrawerActivity.this, R.anim.show_from_bottom));
                fabAdd.setHideAnimation(AnimationUtils.loadAnimation(DrawerActivity.this, R.anim.hide_to_bottom));

            }
        }, 100);
    }

    public static DrawerHelper drawerHelperOf(DrawerActivity instance) {
        return instance.getDrawerHelper();
    }

    /**
     * Events are dropped until a period pager exists. args, not obj, is passed on as the third
     * argument of handleDataChange.
     */
    @Override
    public void onDataChanged(DataChangeObserver.EventType eventType, DataChangeObserver.Operation operation, Object obj,
                              Object args) {
        if (getPeriodPager() == null) {
            return;
        }

        handleDataChange(eventType, operation, args);
    }

    /**
     * Bill events try a targeted refresh and fall back to reloadData if it throws. Transaction,
     * attachment and label events, and category updates, always reload. Any other event, including
     * other category operations, is ignored.
     */
    public void handleDataChange(DataChangeObserver.EventType eventType, DataChangeObserver.Operation operation, Object obj) {
        if (eventType == DataChangeObserver.EventType.BILL) {
            try {
                refreshForOperation(operation, obj);
            } catch (Exception e) {
                reloadData();
            }
        } else if (eventType == DataChangeObserver.EventType.TRANSACTION ||
                eventType == DataChangeObserver.EventType.ATTACHMENT ||
                eventType == DataChangeObserver.EventType.LABEL ||
                (eventType == DataChangeObserver.EventType.CATEGORY && operation == DataChangeObserver.Operation.Update)) {
            reloadData();
        }
    }

    /**
     * Does a full reload for a custom period, for any delete and for an update that has no args. A
     * RecurringItem whose billDate is below 1000 is first fetched again by id. After that, a
     * billDate before the date key of the selected range's start needs only refreshViews, and any
     * other date reloads. Every remaining case uses refreshViews.
     */
    public final void refreshForOperation(DataChangeObserver.Operation op, Object args) {

        if (getSelectedPeriod() == Period.CUSTOM) {
            reloadData();
        } else if (op == DataChangeObserver.Operation.Delete) {
            reloadData();
        } else if (args != null && args instanceof RecurringItem) {
            RecurringItem item = (RecurringItem) args;
            if (item.billDate < 1000) {
                item = ((AppComponent2) getComponent()).getBills().getById(item.id);
            }
            PeriodPagerAdapter adapter = (PeriodPagerAdapter) getPeriodPager().getAdapter();
            DateTimeRange range = adapter.selectedRange;
            if (item.billDate < DateUtils.toDateKey(range.start)) {
                refreshViews();
            } else {
                reloadData();
            }
        } else if (op == DataChangeObserver.Operation.Update && args == null) {
            reloadData();
        } else {
            refreshViews();
        }
    }

    /**
     * Unregisters from observers, then clears the controller's activity, menu counts, header view
     * and navigation view. Exceptions from invalidate are ignored so that the cleanup and
     * super.onDestroy still run.
     */
    @Override
    public void onDestroy() {
        ((AppComponent2) component).observers.remove(this);
        MainDrawerController controller = drawerController;
        if (controller != null) {
            controller.activity = null;
            Map<Integer, Long> counts = controller.menuCounts;
            if (counts != null) {
                counts.clear();
                controller.menuCounts = null;
            }
            try {
                controller.headerView.invalidate();
                controller.navigationView.invalidate();
            } catch (Exception ignored) {
            }
            controller.headerView = null;
            controller.navigationView = null;
        }
        super.onDestroy();
    }

    /**
     * When the intent's skip flag is set nothing is built and drawerController stays null. initDrawer
     * skips too, and onBackPressed and onDestroy allow for the null. savedInstanceState is not
     * used.
     */
    public void setupNavigationDrawer(Bundle savedInstanceState) {
        if (hasSkipFlag()) {
            return;
        }
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // The controller comes from drawerFactory and gets its members injected. Every header view
        // is then looked up through controller.activity, so getInstance must leave that field set
        // to this activity.
        drawerController = ((NavigationDrawerImpl) drawerFactory).getInstance(this);
        RoboGuice.getInjector(this).injectMembers(drawerController);
        MainDrawerController controller = drawerController;
        controller.drawerLayout = (DrawerLayout) controller.activity.findViewById(R.id.drawer_layout);
        controller.navigationView = (NavigationView) controller.activity.findViewById(R.id.nav_view);
        controller.headerView = controller.navigationView.getHeaderView(0);
        controller.nameText = (TextView) controller.headerView.findViewById(R.id.navDrawerTextViewName);
        controller.emailText = (TextView) controller.headerView.findViewById(R.id.navDrawerTextViewEmail);
        controller.profileSelector = controller.headerView.findViewById(R.id.layoutProfileSelector);
        controller.arrowUpText = (TextView) controller.headerView.findViewById(R.id.navDrawerArrowTextUp);
        controller.arrowDownText = (TextView) controller.headerView.findViewById(R.id.navDrawerArrowTextDown);
        ((IconFontsImpl) controller.iconFonts).applyIconFont(controller.arrowUpText);
        ((IconFontsImpl) controller.iconFonts).applyIconFont(controller.arrowDownText);
        controller.upgradeButton = (Button) controller.headerView.findViewById(R.id.nav_header_button_upgrade);
        controller.arrowLayout = (FrameLayout) controller.headerView.findViewById(R.id.navDrawerArrowLayout);
        controller.profileLayout = (LinearLayout) controller.headerView.findViewById(R.id.navDrawerLayoutProfile);
        controller.profileImage = (ImageView) controller.headerView.findViewById(R.id.navDrawerImageProfile);
        controller.profileImage.setOnClickListener(new ProfileImageClickListener(controller));
        controller.navigationView.setNavigationItemSelectedListener(controller);
        // Signed-in users get the full profile header, with clickable name, email and selector.
        // Otherwise, if an upgrade is available, only the upgrade button shows. If neither
        // applies, name and email show without the arrow or the upgrade button.
        if (((ProfileManagerImpl) controller.permissionStore).isSignedIn()) {
            ViewUtils.setVisibility(controller.profileLayout, View.VISIBLE);
            controller.nameText.setVisibility(View.VISIBLE);
            controller.emailText.setVisibility(View.VISIBLE);
            controller.arrowLayout.setVisibility(View.VISIBLE);
            controller.nameText.setOnClickListener(controller);
            controller.emailText.setOnClickListener(controller);
            controller.profileSelector.setOnClickListener(controller);
            controller.upgradeButton.setVisibility(View.GONE);
        } else if (((ProfileManagerImpl) controller.permissionStore).isUpgradeAvailable()) {
            ViewUtils.setVisibility(controller.profileLayout, View.GONE);
            controller.nameText.setVisibility(View.GONE);
            controller.emailText.setVisibility(View.GONE);
            controller.arrowLayout.setVisibility(View.GONE);
            controller.upgradeButton.setVisibility(View.VISIBLE);
            controller.upgradeButton.setOnClickListener(controller);
        } else {
            ViewUtils.setVisibility(controller.profileLayout, View.VISIBLE);
            controller.nameText.setVisibility(View.VISIBLE);
            controller.emailText.setVisibility(View.VISIBLE);
            controller.arrowLayout.setVisibility(View.GONE);
            controller.upgradeButton.setVisibility(View.GONE);
        }
        // When the stored flag is false the drawer opens at the start side. setDrawerListener
        // keeps only one listener, so DrawerStateListener replaces the toggle that was set as
        // listener earlier.
        controller.userLearnedDrawer = ((PreferenceStoreImpl) controller.prefsStore).getPreferences()
                .getBoolean("sdfdsfjewjsffjsoiewjsfl", false);
        controller.drawerListener = controller.new DrawerStateListener();
        if (!controller.userLearnedDrawer) {
            controller.drawerLayout.openDrawer(GravityCompat.START);
        }
        controller.drawerLayout.post(new DrawerInitRunnable(controller));
        controller.drawerLayout.setDrawerListener(controller.drawerListener);
    }


    /**
     * Boolean intent extra, false by default; when it is true, drawer setup and drawer refresh are
     * both skipped.
     */
    public boolean hasSkipFlag() {
        return getIntent().getBooleanExtra("lsdjlksflwejflkdsm12", false);
    }

    /**
     * Returns the given instance id to the caller in a RESULT_OK intent, then closes the activity.
     */
    public void finishWithResult(long instanceId) {
        Intent intent = new Intent();
        intent.putExtra("sdflkjweoirjdslk", instanceId);
        setResult(RESULT_OK, intent);
        finish();
    }

    public int getDashboardMenuId() {
        return R.id.drawer_menu_dashboard;
    }

    public int getFabId() {
        return R.id.bill_list_fab_add;
    }

    public DrawerLayout getDrawerLayout() {
        return (DrawerLayout) findViewById(getDrawerLayoutId());
    }

    /**
     * prepareContent always runs; views are refreshed only once a period pager exists.
     */
    public void refreshContent() {
        prepareContent();
        if (getPeriodPager() != null) {
            refreshViews();
        }
    }

    /**
     * Needs the controller that setupNavigationDrawer built; with the skip flag, both methods
     * return early.
     */
    public void initDrawer() {
        if (hasSkipFlag()) {
            return;
        }
        MainDrawerController controller = drawerController;
        controller.updateDrawerMenu();
        controller.refreshInstanceHeader();
    }

    /**
     * Opens or closes the END-side drawer, while setup and back handling use the START side.
     */
    public void toggleDrawer() {
        if (getDrawerLayout().isDrawerOpen(GravityCompat.END)) {
            getDrawerLayout().closeDrawer(GravityCompat.END);
        } else {
            getDrawerLayout().openDrawer(GravityCompat.END);
        }
    }

    @Override
    public void onBackPressed() {
        MainDrawerController controller = drawerController;
        if (controller != null) {
            DrawerLayout layout = controller.drawerLayout;
            // When the start drawer is open, back closes it and consumes the press; otherwise the
            // default back handling runs.
            if (layout != null && layout.isDrawerOpen(GravityCompat.START)) {
                DrawerLayout openLayout = drawerController.drawerLayout;
                if (openLayout != null) {
                    openLayout.closeDrawer(GravityCompat.START);
                }
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A license level of exactly 10 triggers a license check when the activity is created.
        if (((AppComponent2) component).getLicenseLevel() == 10) {
            ((LicensePromptHelper) promptHelper).checkLicense(this);
        }
        ((AppComponent2) component).observers.add(this);
        // The observer registration just above is undone in onDestroy.
        setupNavigationDrawer(null);

        new Handler();
        addValidator(new ActionValidator(this, ActionMode.NOTIFY_PLUS_VALIDATE));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failing drawer refresh is reported to Crashlytics and then rethrown; a failure in
        // reporting is swallowed so the original exception still propagates.
        try {
            initDrawer();
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }
            throw e;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The filter menu item toggles the END-side drawer instead of being passed to the
        // superclass.
        if (itemId == R.id.menuBillListFilter) {
            toggleDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
