package unnamed;

import com.google.inject.Binder;

public class AppGuiceModule extends BaseModule {

    @Override
    public void configure(Binder binder) {
        binder.bind(ActivityComponent.class).to(AppContext.class);
        binder.bind(ActivityProvider.class).to(BillsAppConfig.class);
    }

}
