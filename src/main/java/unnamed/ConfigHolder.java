/*
 * Marker interface that extends FeatureFlags and adds no members.
 */
package unnamed;

public interface ConfigHolder extends FeatureFlags {
}
