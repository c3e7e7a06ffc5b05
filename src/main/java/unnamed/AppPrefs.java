/*
 * An ActivityProvider type that declares no members of its own.
 */
package unnamed;

public interface AppPrefs extends ActivityProvider {
}
