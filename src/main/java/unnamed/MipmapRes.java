/*
 * Holds launcher mipmap resource ids; ic_launcher is read from R.mipmap when the class
 * initializes.
 */
package unnamed;

public final class MipmapRes
{
    public static final int ic_launcher;
    public static final int ic_launcher_calculator = 2131623937;
    public static final int ic_launcher_round = 2131623938;

    static {
        ic_launcher = R.mipmap.ic_launcher;
    }
}
