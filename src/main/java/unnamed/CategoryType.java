package unnamed;

/**
 * catType holds the icon glyph of a category; Others is the ellipsis glyph.
 */
public enum CategoryType {
    Others("\uf141");

    public final String value;

    CategoryType(String value) {
        this.value = value;
    }
}
