// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): the product a purchase flow is for.
package unnamed;

public class BillingFlowParams {

    public final SkuDetails skuDetails;

    public BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}
