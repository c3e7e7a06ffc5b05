// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): told whether a purchase was acknowledged.
package unnamed;

public interface AcknowledgeResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
