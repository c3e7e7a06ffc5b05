/*
 * Re-exports the textView_Large theme attribute id from R.
 */
package unnamed;

public final class StyleRes {
    public static final int textView_Large = R.attr.textView_Large;
}
