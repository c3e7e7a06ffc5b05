/*
 * Copies four animation resource ids from R into constants of the same names.
 */
package unnamed;

public final class AnimRes {
    public static final int fade_in = R.anim.fade_in;
    public static final int hide_to_bottom = R.anim.hide_to_bottom;
    public static final int hold = R.anim.hold;
    public static final int show_from_bottom = R.anim.show_from_bottom;
}
