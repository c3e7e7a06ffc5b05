package unnamed;

/**
 * Leaving or restarting the app after its data was replaced.
 */
public final class AppLifecycle {

    public static void exit(BaseActivity2 activity) {
        activity.exitToHome();
    }

    public static void restart(BaseActivity2 activity, boolean forceAfterPause) {
        BaseActivity2.restartApp(activity, forceAfterPause);
    }
}
