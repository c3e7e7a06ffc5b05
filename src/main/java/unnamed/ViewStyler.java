/*
 * Joins five styling and category interfaces into one type and adds no members.
 */
package unnamed;

public interface ViewStyler extends CategoryStoreImpl, IconFontHelper, IconFontStyler, IconFontsImpl, DefaultViewStyler {
}
