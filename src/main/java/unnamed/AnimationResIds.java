/*
 * Holds integer identifiers for animation resources as compile-time constants, so callers can pass
 * them anywhere an animation resource ID is expected, such as a screen transition call.
 */
package unnamed;

public final class AnimationResIds {

    public static final int fab_scale_down = 0x7f01001d;
    public static final int fab_scale_up = 0x7f01001e;
    public static final int fab_slide_in_from_left = 0x7f01001f;
    public static final int fab_slide_in_from_right = 0x7f010020;
    public static final int fab_slide_out_to_left = 0x7f010021;
    public static final int fab_slide_out_to_right = 0x7f010022;
    public static final int hide_to_bottom = 0x7f010024;
    public static final int jump_from_down = 0x7f010026;
    public static final int jump_to_down = 0x7f010027;
    public static final int show_from_bottom = 0x7f01002a;
}
