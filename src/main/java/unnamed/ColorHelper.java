/*
 * Subclass of ColorCompat that adds nothing. resolveAttrColor is inherited.
 */
package unnamed;

public class ColorHelper extends ColorCompat {
}
