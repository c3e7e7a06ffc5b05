// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): told the products a query found.
package unnamed;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
