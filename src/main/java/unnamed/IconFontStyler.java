/*
 * Marker interface; it declares nothing beyond CategoryStore.
 */
package unnamed;

public interface IconFontStyler extends CategoryStore {
}
