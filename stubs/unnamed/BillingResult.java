// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): the answer of the billing service to a request.
package unnamed;

public class BillingResult {

    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
