/*
 * Another subclass of Toasts; it only inherits what Toasts provides.
 */
package unnamed;

public class Messages extends Toasts {
}
