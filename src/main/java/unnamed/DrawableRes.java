/*
 * Copies R.drawable ids for action, status and vector icons and four l_ images into static int
 * constants, each named after its R field. Every line reads its R field directly, so renaming or
 * removing a drawable resource stops this class from compiling until the line is changed.
 */
package unnamed;

public final class DrawableRes {
    public static final int ic_action_done = R.drawable.ic_action_done;
    public static final int ic_action_edit = R.drawable.ic_action_edit;
    /**
     * Reads the same R field as DrawableIds.ic_action_new, so the two constants are always equal.
     */
    public static final int ic_action_new = R.drawable.ic_action_new;
    public static final int ic_action_untick = R.drawable.ic_action_untick;
    /**
     * These two also appear in DrawableIds with the same R fields and values.
     */
    public static final int ic_stat_tick = R.drawable.ic_stat_tick;
    public static final int ic_stat_untick = R.drawable.ic_stat_untick;
    public static final int ic_vector_attach = R.drawable.ic_vector_attach;
    public static final int ic_vector_attention = R.drawable.ic_vector_attention;
    public static final int ic_vector_barchart = R.drawable.ic_vector_barchart;
    /**
     * The box tick and untick pair are separate resources from the ic_stat pair above, each with
     * its own id.
     */
    public static final int ic_vector_box_tick = R.drawable.ic_vector_box_tick;
    public static final int ic_vector_box_untick = R.drawable.ic_vector_box_untick;
    public static final int ic_vector_cafe = R.drawable.ic_vector_cafe;
    public static final int ic_vector_calendar = R.drawable.ic_vector_calendar;
    public static final int ic_vector_calendar_tick = R.drawable.ic_vector_calendar_tick;
    public static final int ic_vector_cats = R.drawable.ic_vector_cats;
    public static final int ic_vector_clock = R.drawable.ic_vector_clock;
    /**
     * A separate resource from ic_vector_clock, with its own id.
     */
    public static final int ic_vector_clock_20 = R.drawable.ic_vector_clock_20;
    public static final int ic_vector_contact = R.drawable.ic_vector_contact;
    public static final int ic_vector_contacts = R.drawable.ic_vector_contacts;
    public static final int ic_vector_dashboard = R.drawable.ic_vector_dashboard;
    public static final int ic_vector_done = R.drawable.ic_vector_done;
    public static final int ic_vector_help = R.drawable.ic_vector_help;
    public static final int ic_vector_list = R.drawable.ic_vector_list;
    public static final int ic_vector_plus = R.drawable.ic_vector_plus;
    public static final int ic_vector_profile = R.drawable.ic_vector_profile;
    public static final int ic_vector_recur = R.drawable.ic_vector_recur;
    public static final int ic_vector_settings = R.drawable.ic_vector_settings;
    public static final int ic_vector_share = R.drawable.ic_vector_share;
    public static final int ic_vector_trends_up = R.drawable.ic_vector_trends_up;
    /**
     * These four are plain drawable ids like the rest; nothing here ties them to any link or
     * action.
     */
    public static final int l_chrome = R.drawable.l_chrome;
    public static final int l_facebook = R.drawable.l_facebook;
    public static final int l_googleplay = R.drawable.l_googleplay;
    public static final int l_twitter = R.drawable.l_twitter;
}
