/*
 * Guice binds this to AppContext by default. It gives the settings, the label store and its scope,
 * and two currency DAOs.
 */
package unnamed;

@com.google.inject.ImplementedBy(AppContext.class)
public interface AppState extends DataManager {
    FeatureFlags getSettings();

    BillRepository getLabelStore();

    long getLabelScope();

    CurrencyDao getCurrencyNames();

    CurrencyDao getCurrencyStore();
}
