/*
 * Declares the billing operations an implementation must provide, from connecting through
 * querying, purchasing and acknowledging to disconnecting. A nested builder gathers the context,
 * listener and flags, then checks them before creating the implementation. Callers set the
 * builder's public fields directly before calling build.
 */
package unnamed;

import android.content.Context;

public abstract class BillingClient {

  @SuppressWarnings("WeakerAccess")
  public static BillingClientBuilder newBuilder(Context context) {
    return new BillingClientBuilder(context);
  }

  public abstract boolean isReady();
  public abstract void startConnection(BillingSetupListener listener);
  public abstract void querySkuDetails(SkuDetailsParams params, SkuDetailsResponseListener listener);
  public abstract void queryItems(String skuType, ItemsResponseListener listener);
  public abstract void launchBillingFlow(BillingFlowParams params);
  public abstract void acknowledgePurchase(AcknowledgeParams params, AcknowledgeResponseListener listener);
  public abstract void endConnection();

  @SuppressWarnings("WeakerAccess")
  public static final class BillingClientBuilder {

    /**
     * level and mode both start at 0 and are passed unchanged to the implementation.
     */
    public int level = 0;
    public int mode = 0;
    public boolean pendingPurchasesEnabled;
    public final Context context;
    public PurchasesUpdatedListener purchasesListener;

    private BillingClientBuilder(Context context) {
      this.context = context;
    }

    public BillingClient build() {
      // The checks run in order (context, purchase listener, pending-purchase flag), so the first
      // missing item is the one reported, as an IllegalArgumentException.
      if (context == null) {
        throw new IllegalArgumentException("Please provide a valid Context.");
      }
      if (purchasesListener == null) {
        throw new IllegalArgumentException(
          "Please provide a valid listener for purchases updates.");
      }
      if (!pendingPurchasesEnabled) {
        throw new IllegalArgumentException(
            "Support for pending purchases must be enabled. Enable this by calling "
                + "'enablePendingPurchases()' on BillingClientBuilder.");
      }

      return new BillingClientImpl(context, level, mode,
          pendingPurchasesEnabled, purchasesListener);
    }
  }
}
