/*
 * Lets callers ask whether subcategories are enabled.
 */
package unnamed;

public interface UserSettings {
    boolean areSubcategoriesEnabled();
}
