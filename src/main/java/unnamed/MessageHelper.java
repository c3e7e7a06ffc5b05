/*
 * Subclass of Toasts with no members of its own.
 */
package unnamed;

public class MessageHelper extends Toasts {
}
