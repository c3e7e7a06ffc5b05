// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): the purchase to consume.
package unnamed;

public class ConsumeParams {

    public String purchaseToken;
    public String developerPayload;

    public ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
