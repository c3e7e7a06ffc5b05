/*
 * Routes the user from app launch to the right first screen. On resume it opens the welcome screen
 * for a result unless a stored preference flag is set, and otherwise requests storage permissions
 * through a PermissionHelper, whose results are forwarded from onRequestPermissionsResult.
 * StorageCheckTask, started from the permission-denied dialog, runs a StartupTask off the main
 * thread and then routes to the chosen screen or to the access-denied screen.
 * startUserSelectedScreen picks between the account list, the startup-screen chooser, the PIN
 * screen and the saved startup screen, and this activity finishes once it hands over.
 */
package com.vj.cats.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.github.orangegangsters.lollipin.lib.managers.AppLockImpl;
import com.vj.app.contract.Analytics;
import com.vj.app.contract.NavigationDrawer;
import com.vj.cats.common.CustomRange;
import com.vj.cats.common.exception.AllIn1MigrationErrorFixed;
import com.vj.cats.ui.pin.EnterPinActivity;
import com.vj.cats.ui.pin.PinLock;

import java.util.concurrent.Semaphore;

import javax.inject.Inject;

import unnamed.ActivityProvider;
import unnamed.AnalyticsTracker;
import unnamed.AnimRes;
import unnamed.AppComponent;
import unnamed.AppComponent2;
import unnamed.AppRepository;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.AsyncLoader;
import unnamed.BaseActivity2;
import unnamed.Callback;
import unnamed.Callbacks;
import unnamed.ConfigHolder;
import unnamed.DateUtils;
import unnamed.MipmapRes;
import unnamed.DrawerState;
import unnamed.FeatureFlags;
import unnamed.IconLabel;
import unnamed.IntentFactory;
import unnamed.LauncherPermissionListener;
import unnamed.LayoutRes;
import unnamed.PermissionHelper;
import unnamed.ServiceLauncher;
import unnamed.SharedPrefsStore;
import unnamed.StartupTask;
import unnamed.StringRes;

/**
 * Entry activity: requests storage permissions and then opens the startup screen.
 */
public final class LauncherActivity extends BaseActivity2 {


    /**
     * Created in onResume. It stays null until then, which is why the permission result forwarding
     * checks it.
     */
    public Callbacks permissionRequester;


    public static final String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    @Override
    public int getLayoutId() {
        return LayoutRes.activity_launcher;
    }


    @Inject public ConfigHolder settings;
    @Inject
    public AppRepository repository;
    @Inject public AppComponent2 db;
    @Inject
    public NavigationDrawer navigationDrawer;
    @Inject
    public ActivityProvider navigator;

    private static final int INTRO_REQUEST = 10;
    private static final int REQUEST_STARTUP = 20;

    /**
     * Offers a retry, which reruns the startup check through a new StorageCheckTask, or exits to
     * the home screen.
     */
    public final void showPermissionDeniedDialog() {
        DialogInterface.OnClickListener tryCheckingPermissions = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LauncherActivity.this.new StorageCheckTask(LauncherActivity.this).execute();
            }
        };
        DialogInterface.OnClickListener quit = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitToHome();
            }
        };
        AppUtils.showDialog(this, getString(StringRes.permission_denied_dialog_msg),
               tryCheckingPermissions, quit,
                getString(StringRes.permission_denied_dialog_dont_care),
                getString(StringRes.permission_denied_dialog_restart), false);
    }
    // Opens the account list or the startup screen chosen by the user.
    public final void startUserSelectedScreen() {
        boolean openedAccount = false;
        // Unless the setting skips it, more than one account sends the user to the account list.
        // Exactly one account, or none, falls through to the startup screen.
        if (!((FeatureFlags) settings).isAccountListSkipped()) {
        openedAccount = db.getAccountDao().getCount() > 1;
        if (openedAccount) {
            Intent i = new Intent(this, ((IntentFactory) navigator).getInstListActivity());
            startActivity(i);
            finish();
        }
        }
        if (openedAccount) return;

        IconLabel startupScreen = ((AppSettings) repository).getStartupScreen();
        // No saved startup screen means the user has not picked one yet; the chooser runs for a
        // result, and onActivityResult calls this method again on RESULT_OK.
        if (startupScreen == null) {
            Intent intent = new Intent(this, ((IntentFactory) navigator).getStartupScreenChooser());
            // The note is shown only while the user has not dismissed it.
            intent.putExtra("SHOW_NOTE", !((FeatureFlags) db.settings).isNoteDismissed());
            startActivityForResult(intent, REQUEST_STARTUP);
        } else {

            boolean locked = false;
            AppLockImpl appLock = AppLockImpl.getInstance(this,
                    EnterPinActivity.class);
            // With a passcode set, the PIN screen replaces the whole task, and locked keeps the
            // drawer from opening the startup screen behind it.
            if(appLock.isPasscodeSet())
            {
                locked = true;
                appLock.setLogoId(MipmapRes.ic_launcher);
                Intent i = EnterPinActivity.createIntent(this,
                        PinLock.ENTER_PIN);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(i);}

            try {
				// Opening the screen can throw. The user then sees the error and is sent to the
				// access-denied screen.
				if (!locked)((DrawerState) navigationDrawer).openScreen(startupScreen);
			} catch (Exception e) {
                AppUtils.showMessage(this,
                        "LauncherError,startUserSelectedScreen: " + e.getMessage(), true);
                startActivity(new Intent(this, ((IntentFactory) navigator).getAccessDeniedActivity()));
                try{
                    Crashlytics.logException(e);
                }catch (Throwable ignored){}
				finish();
			}
            finish();
            // Fades the next screen in while this one holds still, instead of using the default
            // transition.
            overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful chooser result re-enters the routing. A successful intro needs nothing
        // here because onResume runs next, and a cancelled intro closes the launcher.
        if (requestCode == REQUEST_STARTUP && resultCode == RESULT_OK)
            startUserSelectedScreen();
        else if (resultCode == RESULT_OK && requestCode == INTRO_REQUEST) {

        } else if (requestCode == INTRO_REQUEST && resultCode != RESULT_OK)
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation so that onResume runs the welcome or permission step again for a
        // new instance.
        permissionsGranted = false;
        // Resets the shared custom date range from today's date at every launch.
        CustomRange.reset(DateUtils.today());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequester != null)
            ((PermissionHelper) permissionRequester).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public Boolean permissionsGranted = false;

    @Override
        public void onResume() {
        super.onResume();
        // After the first pass sets permissionsGranted, later resumes skip straight to starting
        // the widget service.
        if (!permissionsGranted)
        {
            // When this stored flag is unset, the welcome screen opens instead. The return below
            // then skips the service start until a later resume.
            boolean shown = ((SharedPrefsStore) repository).getPreferences().getBoolean("woiejflksdwikrjlsdkf", false);
            if(shown){
                // Set before the request so that resumes caused by the permission dialog do not
                // request again.
                permissionsGranted = true;

                permissionRequester = new PermissionHelper(this);
                LauncherPermissionListener afterPermissions = new LauncherPermissionListener(this);
                ((PermissionHelper) permissionRequester).requestPermissions(afterPermissions, storagePermissions);
            }else {
                Intent intent = new Intent(this, ((IntentFactory) navigator).getWelcomeActivity());
                startActivityForResult(intent, INTRO_REQUEST);
                return;
            }
        }
        ServiceLauncher.start(this, ((IntentFactory) navigator).getWidgetUpdaterService());
    }

    public static void openAccessDeniedFor(LauncherActivity activity, String error)
    {
        activity.openAccessDenied(error);
    }
    /**
     * Only messages longer than 10 characters are passed on. A null message or one such as "disk
     * error" (exactly 10 characters) leaves AccessDenied showing its default text.
     */
    public final void openAccessDenied(String error) {
        Intent intent = new Intent(this, ((IntentFactory) navigator).getAccessDeniedActivity());
        if(error!=null && error.length()>10) {
            intent.putExtra("message", error);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
    }

    /**
     * Runs the startup work on a loader thread and routes the result back to this activity.
     */
    public class StorageCheckTask extends AsyncLoader implements Callback {

        public Semaphore completionSignal;
        public Context context;

        @Inject public Analytics analytics;

        public StorageCheckTask(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onComplete() {
            completionSignal.release();
        }

        /**
         * The semaphore starts with no permits, so acquire blocks until StartupTask calls
         * onComplete. It is created before the task starts, so a release can never come before it
         * exists.
         */
        @Override
        public Object call() throws Exception {
            completionSignal = new Semaphore(0);
            new StartupTask(context, this).execute();
            // blocks until the startup task reports completion
            completionSignal.acquire();
            // Always returns false once the startup task has completed, which onSuccess routes to
            // the user-selected screen.
            return false;
        }

        @Override
        public void onSuccess(Object result) throws Exception {
            if ((Boolean) result)
                openAccessDeniedFor(LauncherActivity.this,null);
            else
                startUserSelectedScreenFor(LauncherActivity.this);
        }

        @Override
        public void onException(Exception e) throws RuntimeException {
            super.onException(e);
            AppUtils.showMessage(context, "Launcher Err: " + e.getMessage(), true);
            ((AnalyticsTracker) analytics).logError("Launcher Err: " + e.getMessage(), e);
            // This exception gets a specific message on the access-denied screen, while other
            // failures show the screen's default text.
            if (e instanceof AllIn1MigrationErrorFixed) {
                openAccessDeniedFor(LauncherActivity.this, LauncherActivity.this.getString(StringRes.access_denied_autofixed));
            } else {
                openAccessDeniedFor(LauncherActivity.this,null);
            }

        }
    }

    /**
     * Static forwarders let code holding a LauncherActivity reference call these instance methods.
     */
    public static void startUserSelectedScreenFor(LauncherActivity launcherActivity) {
        launcherActivity.startUserSelectedScreen();
    }

    public static void showPermissionDeniedDialogFor(
            LauncherActivity launcherActivity) {
        launcherActivity.showPermissionDeniedDialog();

    }

}
