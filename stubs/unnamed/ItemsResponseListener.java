// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): told the purchases the user owns.
package unnamed;

import java.util.List;

public interface ItemsResponseListener {

    void onItemsResponse(BillingResult billingResult, List<Purchase> purchases);
}
