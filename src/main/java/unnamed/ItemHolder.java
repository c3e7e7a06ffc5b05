/*
 * Holds an untyped ArrayList of items.
 */
package unnamed;

import java.util.ArrayList;

public class ItemHolder {
    public ArrayList items;
}
