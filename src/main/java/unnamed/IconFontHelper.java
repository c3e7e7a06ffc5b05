/*
 * Marker interface that adds no members to CategoryStore.
 */
package unnamed;

public interface IconFontHelper extends CategoryStore {
}
