/*
 * Passes the activity, drawer, toolbar and the open and close description string ids straight to
 * ActionBarDrawerToggle, adding no behaviour.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerActionToggle extends ActionBarDrawerToggle {

    public DrawerActionToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        super(activity, drawerLayout, toolbar, openRes, closeRes);
    }
}
