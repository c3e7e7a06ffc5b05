/*
 * Provides a base screen whose onCreate starts Crashlytics, applies the saved language from the
 * injected prefs, and then inflates the layout from getLayoutId, in that order. The fragment
 * helpers each commit one transaction and report any exception to Crashlytics instead of
 * rethrowing it. Restarts go through restartApp, which either relaunches through an alarm after
 * killing the process or finishes the screen and starts the launcher in place. The prefs field
 * must be injected before onCreate runs, because onCreate reads the language from it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.vj.app.contract.Analytics;
import com.vj.cats.ui.LauncherActivity;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

public abstract class BaseActivity2 extends EventActivity {

    /**
     * Supplies the layout resource that onCreate passes to setContentView after the language step.
     */
    public abstract int getLayoutId();

    @Inject
    public AppSettings prefs;


    @Inject
    public Analytics analytics;

    public Handler handler;

    // Screen transition animations are disabled.
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
    }

    /**
     * Shows a confirm dialog built from the three given string resources. Choosing the positive
     * action calls restartApp with forceAfterPause set to true, which ends this process.
     */
    public void showRestartDialog(int stringTitleRes,
                                  int stringQuestionRes,
                                  int stringPositiveRes) {

        AppUtils.showConfirmDialog(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartApp(BaseActivity2.this, true);
                    }
                },
                getString(stringTitleRes),
                getString(stringQuestionRes), getString(stringPositiveRes));
    }

    /**
     * A failure in the commit is logged to Crashlytics and swallowed, and a failure in that
     * logging is dropped too. The caller gets no signal that the removal did not happen.
     */
    public void removeFragment(Fragment f){

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commit();
        }  catch (Exception e){
            try {
                Crashlytics.logException(e);
            } catch (Throwable e2){
                // ignored
            }
        }
    }

    /**
     * The container used is whatever the new fragment's own getId returns. Errors are handled as
     * in removeFragment.
     */
    public void replaceFragment(Fragment fragmentNew){
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(fragmentNew.getId(), fragmentNew);
            fragmentTransaction.commit();

        }  catch (Exception e){
            try {
                Crashlytics.logException(e);
            } catch (Throwable e2){
                // ignored
            }
        }
    }

    /**
     * Sends the user to the home screen and then kills this process, so code placed after this
     * call is not expected to run.
     */
    public void exitToHome(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    public Handler getHandler() {

        // Binds to the looper of the thread that makes the first call. Later calls reuse that
        // handler, whatever thread they come from.
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }

        return handler;
    }

    public void restart() {

        restartApp(this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build());

        String language = prefs.getLanguage();
        if (language != null) {
            AppUtils.applyLanguage(this, language);
        }

        setContentView(getLayoutId());
    }

    /**
     * With forceAfterPause true, an alarm set 100 ms ahead relaunches the launcher after the
     * process dies. With false, the given screen finishes and the launcher starts in the same
     * process. In both cases the flags clear the existing task.
     */
    public static void restartApp(Activity cx, boolean forceAfterPause) {

        Intent i = new Intent(cx, LauncherActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (forceAfterPause) {
            // Relaunch shortly after this process has been killed
            PendingIntent pi = PendingIntent.getActivity(cx, 123456, i, PendingIntent.FLAG_CANCEL_CURRENT);
            // FLAG_CANCEL_CURRENT replaces any pending intent left by an earlier restart that used
            // the same request code.
            AlarmManager alm = (AlarmManager) cx.getSystemService(Context.ALARM_SERVICE);
            alm.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pi);

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            cx.startActivity(intent);

            Process.killProcess(Process.myPid());
        } else {
            cx.finish();
            cx.startActivity(i);
        }
    }

    /**
     * The typeHint argument only lets the compiler infer T and is never read. A wrong T fails with
     * ClassCastException at the caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public  <T extends View> T findViewOf(int id,
                                          T typeHint) {

        return (T) findViewById(id);
    }

    /**
     * Unlike findViewOf, this cast is checked. cls.cast throws if the fragment at id has another
     * type, and it passes null through when no fragment is found.
     */
    public  <T extends Fragment> T findFragment(int id,
                                                Class<T> cls) {

        return cls.cast(getSupportFragmentManager().findFragmentById(id));
    }


    /**
     * Adds the fragment with no container and no tag, so it is not placed into any view. Errors
     * are handled as in removeFragment.
     */
    public void addFragment(Fragment fragmentNew){
        try {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(fragmentNew, null);
            fragmentTransaction.commit();

        }  catch (Exception e){
            try {
                Crashlytics.logException(e);
            } catch (Throwable e2){
                // ignored
            }
        }
    }
}
