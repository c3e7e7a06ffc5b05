/*
 * Lets callers ask whether subcategories are switched on.
 */
package unnamed;

public interface SortOrderSettings {
    boolean areSubcategoriesEnabled();
}
