package unnamed;

/**
 * A screen with the navigation drawer.
 */
public abstract class NavigationActivity extends BaseActivity {

    public abstract int getDashboardMenuId();

    public int getCurrentMenuItemId() {
        return getDashboardMenuId();
    }

    public abstract void onResumeHook();

    public abstract void onPostLoad();
}
