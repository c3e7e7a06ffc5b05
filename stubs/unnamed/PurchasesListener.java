// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient): the name CoffeeActivity gives PurchasesUpdatedListener.
package unnamed;

public interface PurchasesListener extends PurchasesUpdatedListener {
}
