/*
 * A FeatureFlags type that declares no members of its own.
 */
package unnamed;

public interface AppFlagsProvider extends FeatureFlags {
}
