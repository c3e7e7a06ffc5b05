package com.vj.app.contract;

/**
 * The app's navigation drawer: which menu it shows and where its entries lead.
 */
public interface NavigationDrawer {

    enum DrawerMenu {
        Settings, Profile_Instances
    }
}
