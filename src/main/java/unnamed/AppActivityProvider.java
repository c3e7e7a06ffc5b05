/*
 * Marker interface adding no methods to ActivityProvider.
 */
package unnamed;

public interface AppActivityProvider extends ActivityProvider {
}
