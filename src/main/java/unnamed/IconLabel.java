/*
 * Pairs a label string resource id with an icon resource id.
 */
package unnamed;

public interface IconLabel {
    int lableResid();
    int iconResid();
}
