/*
 * Shows the lollipin PIN lock screen, counts failed entries and leaves the app after three
 * failures. createIntent stores the requested PinLock value as an int extra. onPinSuccess reads
 * that extra back, and only the ENTER_PIN type applies the saved startup screen to the navigation
 * drawer and closes the screen. onCreate fetches the session and drawer from the RoboGuice
 * injector, and getScopedObjectMap gives RoboGuice the per-activity map a RoboContext must supply.
 */
package com.vj.cats.ui.pin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.vj.app.contract.NavigationDrawer;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.util.RoboContext;

import unnamed.AppComponent;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.DrawerState;
import unnamed.IconLabel;
import unnamed.StringRes;

public final class EnterPinActivity extends AppLockActivity implements RoboContext {

    /**
     * The PinLock value is stored under the "type" key, which onPinSuccess reads with 1 as the
     * default.
     */
    public static Intent createIntent(Activity context, PinLock type) {
        Intent intent = new Intent(context, EnterPinActivity.class);
        intent.putExtra("type", type.value);

        return intent;
    }

    public AppComponent session;
    public NavigationDrawer navigationDrawer;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public String getForgotText() {
        return this.getString(StringRes.blank2);
    }

    @Override
    public void showForgotDialog() {
    }

    /**
     * Map returned to RoboGuice to hold objects scoped to this activity.
     */
    public HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The success handler casts these injected objects to AppSettings and DrawerState, so the
        // bound implementations must be of those types.
        Injector injector = RoboGuice.getInjector(this);
        this.session = injector.getInstance(AppComponent.class);
        this.navigationDrawer = injector.getInstance(NavigationDrawer.class);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onPinFailure(int attempts) {
        // Example: after the second failure the toast says 1 attempt is left, and the third
        // failure reaches the limit and exits.
        if (attempts >= 3) {
            AppUtils.showToast(this, "Excided maximum trials", Toast.LENGTH_SHORT);
            this.exitApp();
        } else {
            AppUtils.showToast(this, "No. of attempts left: " + (3 - attempts), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPinSuccess(int attempts) {
        // If the intent carries no type extra, the default 1 is used.
        int type = this.getIntent().getIntExtra("type", 1);

        // Only ENTER_PIN applies the saved startup screen to the drawer and finishes here; every
        // other type does nothing on success.
        boolean finish = type == PinLock.ENTER_PIN.value;

        if (finish) {
            IconLabel startupScreen = ((AppSettings) session).getStartupScreen();
            ((DrawerState) navigationDrawer).applyStartupScreen(startupScreen);
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        this.firebaseAnalytics.setCurrentScreen(this, this.getLocalClassName(), null);
    }

    /**
     * Brings up the home screen first and then kills the process, so none of the activity's normal
     * finish callbacks run.
     */
    public void exitApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
