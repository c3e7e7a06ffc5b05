/*
 * A CategoryStore subtype that declares no members of its own.
 */
package unnamed;

public interface DefaultViewStyler extends CategoryStore {
}
