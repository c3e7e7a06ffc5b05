// Stands in for the Play Billing library, which the app carries as a reworked copy in package
// unnamed (see BillingClient), and for the billing service behind it. No billing service is
// available here: connecting fails with BILLING_UNAVAILABLE, the client never becomes ready, and
// every request is answered with that connection result, so no purchase ever succeeds.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClient {

    public final Context context;
    public final int level;
    public final int mode;
    public final boolean pendingPurchasesEnabled;
    public final PurchasesUpdatedListener purchasesListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BillingResult connectionResult = BillingResponse.SERVICE_DISCONNECTED;
    public ExecutorService executor;

    public BillingClientImpl(Context context, int level, int mode, boolean pendingPurchasesEnabled,
                             PurchasesUpdatedListener purchasesListener) {
        this.context = context;
        this.level = level;
        this.mode = mode;
        this.pendingPurchasesEnabled = pendingPurchasesEnabled;
        this.purchasesListener = purchasesListener;
    }

    @Override
    public void startConnection(BillingSetupListener listener) {
        connectionResult = BillingResponse.BILLING_UNAVAILABLE;
        listener.onBillingSetupFinished(connectionResult);
    }

    @Override
    public boolean isReady() {
        return connectionResult.responseCode == BillingResponse.OK;
    }

    public BillingResult getConnectionResult() {
        return connectionResult;
    }

    @Override
    public void querySkuDetails(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(connectionResult, null);
    }

    @Override
    public void queryItems(String skuType, ItemsResponseListener listener) {
        listener.onItemsResponse(connectionResult, null);
    }

    @Override
    public void launchBillingFlow(BillingFlowParams params) {
        purchasesListener.onPurchasesUpdated(connectionResult, null);
    }

    @Override
    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgeResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(connectionResult);
    }

    public void consume(final ConsumeParams params, final ConsumeListener listener) {
        final BillingResult result = connectionResult;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    /**
     * Runs task in the background and, if it has not finished after timeoutMillis, cancels it and
     * runs onTimeout on the main thread. Returns null, starting nothing, while not connected.
     */
    public Future<?> executeAsync(Runnable task, long timeoutMillis, final Runnable onTimeout) {
        if (!isReady()) {
            return null;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        final Future<?> future = executor.submit(task);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }
        }, timeoutMillis);
        return future;
    }

    @Override
    public void endConnection() {
        connectionResult = BillingResponse.SERVICE_DISCONNECTED;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
