// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): the answers the billing service gives when it cannot serve.
package unnamed;

public final class BillingResponse {

    public static final int OK = 0;

    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult SERVICE_DISCONNECTED = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult BILLING_UNAVAILABLE = new BillingResult(3, "Billing service unavailable on device.");
}
