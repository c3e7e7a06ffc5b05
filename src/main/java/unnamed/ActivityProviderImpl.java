/*
 * Marker interface adding no methods to ActivityProvider.
 */
package unnamed;

public interface ActivityProviderImpl extends ActivityProvider {
}
