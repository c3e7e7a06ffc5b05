// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): told the outcome of a purchase flow.
package unnamed;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
