package unnamed;

public interface FeatureFlags extends FlagsProvider {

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
}
