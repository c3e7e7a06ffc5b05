/*
 * Marker interface extending Cloneable, with a nested empty Tag marker.
 */
package unnamed;

public interface Copyable extends Cloneable {

    interface Tag { }
    
}
