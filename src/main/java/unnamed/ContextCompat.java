/*
 * Gives ColorCompat's helpers a second class name, adding no members of its own.
 */
package unnamed;

public class ContextCompat extends ColorCompat {
}
