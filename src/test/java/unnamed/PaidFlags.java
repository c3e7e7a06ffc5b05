package unnamed;

import android.app.Application;

import com.google.inject.util.Modules;

import roboguice.RoboGuice;

/**
 * A paid user's flags, for the tests alone: bound over FlagsProviderImpl in a fresh injector, so a
 * test can reach what the app shows only to a paid user. The app itself has no switch for it.
 */
public class PaidFlags extends FlagsProviderImpl {

    @Override
    public boolean isPremium() {
        return true;
    }

    public static void install(Application app) {
        RoboGuice.destroyInjector(app);
        RoboGuice.getOrCreateBaseApplicationInjector(app, RoboGuice.DEFAULT_STAGE,
                Modules.override(RoboGuice.newDefaultRoboModule(app), new AppGuiceModule())
                        .with(binder -> binder.bind(FlagsProviderImpl.class).to(PaidFlags.class)));
    }
}
