/*
 * Every flag here comes from isPremium, which returns false, or from a fixed constant. As a
 * result, the free, trial, limited, lock and limit flags are true, while the premium,
 * subscription, ownership, purchase and sign-in flags are false. Through FeatureFlags,
 * isFullVersion is therefore false.
 */
package unnamed;

import javax.inject.Singleton;

/**
 * The flags of a user who has bought nothing: the free version, with its limits in force.
 */
@Singleton
public class FlagsProviderImpl implements ConfigHolder, DefaultFlagsProvider, AppFlagsProvider, ProfileManagerImpl {

    @Override
    public boolean isFree() {
        // A subclass whose isPremium returns true flips isFree, and every flag built on it, at
        // once.
        return !isPremium();
    }

    @Override
    public boolean isTrial() {
        return isFree();
    }

    @Override
    public boolean isLimited() {
        return isFree();
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public boolean isSubscribed() {
        return false;
    }

    @Override
    public boolean isOwned() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public boolean isPurchased(String productId) {
        return false;
    }

    @Override
    public boolean isAccountListSkipped() {
        // Instance management follows isPremium, so the account list is skipped whenever premium
        // is off.
        return !isInstanceManagementEnabled();
    }

    @Override
    public boolean isNoteDismissed() {
        return false;
    }

    @Override
    public boolean isInstanceManagementEnabled() {
        return isPremium();
    }

    @Override
    public boolean isLockHidden() {
        return isFree();
    }

    @Override
    public boolean shouldConfirmRecurRemoval() {
        // Fixed at true, whatever has been bought.
        return true;
    }

    @Override
    public boolean isAccountLimitEnabled() {
        return isFree();
    }

    @Override
    public boolean isCategoryLimitEnabled() {
        return isFree();
    }

    @Override
    public boolean isContactsLocked() {
        return isFree();
    }

    @Override
    public boolean isFeatureEnabled() {
        return isFree();
    }

    @Override
    public boolean isSignedIn() {
        // Sign-in here is tied to instance management, so it is true only when isPremium is.
        return isInstanceManagementEnabled();
    }

    @Override
    public boolean isUpgradeAvailable() {
        return isFree();
    }
}
