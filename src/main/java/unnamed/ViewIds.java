package unnamed;

/**
 * Aliases for R.id resource ids. The values come from the generated R class of one build, so they
 * are not meant to be stored.
 */
public final class ViewIds {
    public static final int fab_label = R.id.fab_label;
    public static final int none = R.id.none;
    public static final int marquee = R.id.marquee;

    public static final int start = R.id.start;
    public static final int end = R.id.end;
    public static final int right = R.id.right;
    public static final int left = R.id.left;
    public static final int middle = R.id.middle;

    public static final int down = R.id.down;
    public static final int normal = R.id.normal;
    public static final int up = R.id.up;
    public static final int mini = R.id.mini;

}
