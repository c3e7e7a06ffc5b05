// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): told how connecting to the billing service went.
package unnamed;

public interface BillingSetupListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
