/*
 * Receives the id, from column 0, of the currency picked in the dialog.
 */
package unnamed;

public interface OnCurrencyPickedListener {
    void onCurrencyPicked(long currencyId);
}
