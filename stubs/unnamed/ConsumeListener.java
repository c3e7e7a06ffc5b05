// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): told whether a purchase was consumed.
package unnamed;

public interface ConsumeListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
