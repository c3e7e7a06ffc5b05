// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): the purchase to acknowledge.
package unnamed;

public class AcknowledgeParams {

    public String purchaseToken;
}
