/*
 * Configures Guice by linking each contract type to the class that implements it. Several
 * contracts share one implementation: AppContext and BillsAppConfig each back four,
 * FlagsProviderImpl three and IconFontProvider two.
 */
package unnamed;

import com.google.inject.Binder;
import com.google.inject.Singleton;
import com.vj.app.contract.Analytics;
import com.vj.app.contract.NavigationDrawer;

public class AppGuiceModule extends BaseModule {

    @Override
    public void configure(Binder binder) {
        binder.bind(ActivityComponent.class).to(AppContext.class);
        binder.bind(ActivityProvider.class).to(BillsAppConfig.class);
        binder.bind(AppComponent2.class).to(AppContext.class);
        binder.bind(BillsRepository.class).to(AppContext.class);
        binder.bind(DataManager.class).to(AppContext.class);
        // Linked bindings resolve through this binding, so all four contracts bound to
        // BillsAppConfig share one instance. The other targets get no scope here.
        binder.bind(BillsAppConfig.class).in(Singleton.class);
        binder.bind(ActivityClassSource.class).to(BillsAppConfig.class);
        binder.bind(AppConfigs.class).to(BillsAppConfig.class);
        binder.bind(Navigator.class).to(BillsAppConfig.class);
        binder.bind(AppComponent.class).to(AppSettings.class);
        binder.bind(Analytics.class).to(AnalyticsTracker.class);
        // FlagsProvider, FeatureFlags and ConfigHolder all resolve to FlagsProviderImpl.
        binder.bind(FlagsProvider.class).to(FlagsProviderImpl.class);
        binder.bind(FeatureFlags.class).to(FlagsProviderImpl.class);
        binder.bind(ConfigHolder.class).to(FlagsProviderImpl.class);
        binder.bind(CategoryStore.class).to(IconFontProvider.class);
        binder.bind(ViewStyler.class).to(IconFontProvider.class);
        binder.bind(NavigationDrawer.class).to(NavigationDrawerImpl.class);
        binder.bind(ProviderHolder.class).to(TrialGuard.class);
    }

}
