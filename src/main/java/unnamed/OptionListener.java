/*
 * Callback for a chosen option's position, with the same shape as OnOptionSelectedListener.
 */
package unnamed;

public interface OptionListener {
    void onOptionSelected(int position);
}
