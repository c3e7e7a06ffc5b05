/*
 * Constant aliases for two array resource ids.
 */
package unnamed;

public final class ArrayRes {
    public static final int recur_config_add_options = R.array.recur_config_add_options;
    public static final int repeat_array = R.array.repeat_array;
}
