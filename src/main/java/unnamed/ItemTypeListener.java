/*
 * Marker interface; it adds no methods to TypeChangeListener.
 */
package unnamed;

public interface ItemTypeListener extends TypeChangeListener {
}
