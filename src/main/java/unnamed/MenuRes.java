/*
 * Holds the two drawer menu resource ids taken from R.menu.
 */
package unnamed;

public final class MenuRes {
    public static final int drawer_main = R.menu.drawer_main;
    public static final int drawer_main_email = R.menu.drawer_main_email;
}
