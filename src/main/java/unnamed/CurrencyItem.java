/*
 * Spinner item for a currency. The name is also kept in its own field.
 */
package unnamed;

public class CurrencyItem extends SpinnerItem {
    public String name;

    public CurrencyItem(long id, String name) {
        super(id, name, false);
        this.name = name;
    }
}
