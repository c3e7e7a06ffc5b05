package unnamed;

import android.app.Application;

import roboguice.RoboGuice;

/**
 * Creates the app's injector with AppGuiceModule when the process starts.
 */
public class AppApplication extends Application {

    public static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RoboGuice.setUseAnnotationDatabases(false);
        RoboGuice.getOrCreateBaseApplicationInjector(this, RoboGuice.DEFAULT_STAGE,
                RoboGuice.newDefaultRoboModule(this), new AppGuiceModule());
    }

    public static AppComponent2 component() {
        return (AppComponent2) RoboGuice.getInjector(instance).getInstance(ActivityComponent.class);
    }

    /**
     * Called before the app kills its own process: drops the injector and its singletons.
     */
    public void onExit() {
        RoboGuice.destroyInjector(this);
    }
}
