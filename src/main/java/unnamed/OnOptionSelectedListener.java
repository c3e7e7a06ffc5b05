/*
 * Receives the position of the option tapped in a list dialog.
 */
package unnamed;

public interface OnOptionSelectedListener {

    void onOptionSelected(int position);
}
