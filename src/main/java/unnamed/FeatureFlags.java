/*
 * Declares license and setting checks and derives three more from them. isRestricted follows
 * isLimited, isLocked follows isLockHidden, and isFullVersion is the inverse of isTrial.
 */
package unnamed;

public interface FeatureFlags extends FlagsProvider, LicenseState {

    boolean isFree();

    boolean isTrial();

    boolean isLimited();

    boolean isPremium();

    boolean isSubscribed();

    boolean isOwned();

    boolean isExpired();

    boolean isPurchased(String productId);

    boolean isAccountListSkipped();

    boolean isNoteDismissed();

    boolean isInstanceManagementEnabled();

    boolean isLockHidden();

    boolean shouldConfirmRecurRemoval();

    boolean isAccountLimitEnabled();

    boolean isCategoryLimitEnabled();

    boolean isContactsLocked();

    boolean isFeatureEnabled();

    boolean isSignedIn();

    boolean isUpgradeAvailable();

    /**
     * Restore, share and cloud restore of backups need the full version.
     */
    default boolean isRestricted() {
        return isLimited();
    }

    default boolean isLocked() {
        return isLockHidden();
    }

    @Override
    default boolean isFullVersion() {
        // This overrides LicenseState's method, so callers using that interface also get !isTrial.
        return !isTrial();
    }

    /**
     * The feature comparison tabs: {title, description, feature list}.
     */
    default int[][] getTabIds() {
        // Each call builds a new array. Row 0 is the free tab and row 1 the full tab, and each row
        // holds two string ids and one array id.
        return new int[][]{{R.string.feature_tab_free, R.string.feature_desc_free, R.array.features_free},
                {R.string.feature_tab_full, R.string.feature_desc_full, R.array.features_full}};
    }
}
