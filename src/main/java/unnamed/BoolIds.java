/*
 * Constant alias for the use_localized_digits boolean resource id.
 */
package unnamed;

public final class BoolIds {
    public static final int use_localized_digits = R.bool.use_localized_digits;
}
