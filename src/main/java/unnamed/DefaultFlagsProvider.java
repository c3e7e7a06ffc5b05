/*
 * A FeatureFlags subtype that declares no members of its own.
 */
package unnamed;

public interface DefaultFlagsProvider extends FeatureFlags {
}
