/*
 * A DataManager type that declares no members of its own.
 */
package unnamed;

public interface AppComponentImpl extends DataManager {
}
