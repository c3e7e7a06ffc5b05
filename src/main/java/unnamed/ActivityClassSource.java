/*
 * Combines these interfaces into one type without adding methods.
 */
package unnamed;

public interface ActivityClassSource extends IntentFactory, Navigator, AppConfigs, ActivityProviderImpl,
        AppActivityProvider, ActivityClassProvider, AppPrefs {
}
