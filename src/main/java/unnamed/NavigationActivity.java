/*
 * A drawer screen whose current menu, drawer menu and drawer item ids all fall through a chain to
 * getDashboardMenuId, which subclasses must supply.
 */
package unnamed;

/**
 * A screen with the navigation drawer.
 */
public abstract class NavigationActivity extends BaseActivity {

    public abstract int getDashboardMenuId();

    public int getCurrentMenuItemId() {
        return getDrawerMenuId();
    }

    public int getDrawerMenuId() {
        return getDrawerItemId();
    }

    public int getDrawerItemId() {
        return getDashboardMenuId();
    }

    public abstract void onResumeHook();

    public abstract void onPostLoad();
}
