/*
 * Each getter returns a class to start rather than an instance. Most screen getters are bounded to
 * BaseActivity, while the startup chooser, welcome, access-denied, widget service, instance list
 * and category chart getters return any class. The default methods map other names onto the
 * abstract getters, so an implementation only has to supply the abstract ones.
 */
package unnamed;

/**
 * Where each screen, service and receiver of the app is found (BillsAppConfig).
 */
public interface ActivityProvider {

    String getEncodedKey();

    String getPackageName();

    Class<?> getStartupScreenChooser();

    Class<?> getWelcomeActivity();

    Class<?> getAccessDeniedActivity();

    Class<?> getWidgetUpdaterService();

    Class<?> getInstListActivity();

    Class<?> getBillCategoryWiseChartActivity();

    Class<? extends BaseActivity> getBillDetailActivity();

    Class<? extends BaseActivity> getBillListActivity();

    Class<? extends BaseActivity> getCatDetailActivity();

    Class<? extends BaseActivity> getLabelDetailActivity();

    Class<? extends BaseActivity> getDashboardActivity();

    Class<? extends BaseActivity> getBillsReportsAndChartsActivity();

    Class<? extends BaseActivity> getBillReportListActivity();

    Class<? extends BaseActivity> getCalendarBillActivity();

    Class<? extends BaseActivity> getRecurBillConfListActivity();

    Class<? extends BaseActivity> getCatListActivity();

    Class<? extends BaseActivity> getContactsGroupsListActivity();

    Class<? extends BaseActivity> getLabelListActivity();

    Class<? extends BaseActivity> getPreferencesActivity();

    Class<? extends BaseActivity> getFeaturesSubscriptionActivity();

    default Class<?> getManageInstanceActivity() {
        return getInstListActivity();
    }

    default Class<?> getStartupScreenActivity() {
        return getStartupScreenChooser();
    }

    /**
     * Category reports open whatever class getBillCategoryWiseChartActivity returns.
     */
    default Class<?> getCategoryReportActivity() {
        return getBillCategoryWiseChartActivity();
    }

    /**
     * Whether this flavour has the screen that sells the extra features.
     */
    default boolean checkFeatures() {
        // False when an implementation returns null for the subscription screen, true otherwise.
        return getFeaturesSubscriptionActivity() != null;
    }
}
