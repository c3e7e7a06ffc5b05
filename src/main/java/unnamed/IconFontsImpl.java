/*
 * Marker interface with no members of its own beyond CategoryStore.
 */
package unnamed;

public interface IconFontsImpl extends CategoryStore {
}
