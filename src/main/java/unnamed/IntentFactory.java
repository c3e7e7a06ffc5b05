/*
 * Marker interface; it adds nothing to ActivityProvider.
 */
package unnamed;

public interface IntentFactory extends ActivityProvider {
}
