/*
 * Drives the upgrade page through the billing client. setupViews shows whether the version is free
 * or purchased, builds a client with pending purchases enabled and this fragment as the purchases
 * listener, and starts the connection. Once setup reports OK, it queries three in-app products.
 * Their details fill the list through a PurchaseRowAdapter that shares the same client, and the
 * connection ends when the view is destroyed.
 */
package unnamed;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The upgrade page: the state of the user's purchase, and the premium, subscription and pass
 * products (PurchaseRowAdapter) once the billing service lists them.
 */
public class SubscriptionFragment extends LayoutFragment implements BillingSetupListener, SkuDetailsResponseListener,
        PurchasesListener {

    public TextView statusText;
    public ListView productList;
    public BillingClient billingClient;

    @Override
    public int getLayoutId() {
        return R.layout.subscription_fragment;
    }

    @Override
    public void setupViews() {
        statusText = (TextView) findView(R.id.subscription_status);
        productList = (ListView) findView(R.id.subscription_list);
        FeatureFlags flags = (FeatureFlags) ((AppComponent2) getTypedActivity().getComponent()).features;
        // The status comes only from the feature flags, not from the billing service.
        statusText.setText(flags.isFree() ? R.string.feature_free_version : R.string.feature_purchased);
        BillingClient.BillingClientBuilder builder = BillingClient.newBuilder(getActivity());
        builder.pendingPurchasesEnabled = true;
        // Purchase updates reach onPurchasesUpdated, which ignores them.
        builder.purchasesListener = this;
        billingClient = builder.build();
        ((BillingClientImpl) billingClient).startConnection(this);
    }

    @Override
    public void onDestroyView() {
        // Each view creation builds and connects a new client, so each destroyed view ends its
        // own.
        billingClient.endConnection();
        super.onDestroyView();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.responseCode != BillingResponse.OK) {
            // On failure the status text gains an extra line and no product query runs.
            statusText.append("\n" + getString(R.string.billing_unavailable));
            return;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // All three product ids go in one request; "inapp" asks for one-time products rather than
        // subscriptions.
        params.setSkusList(Arrays.asList(FlagsProvider.PRODUCT_1, FlagsProvider.PRODUCT_2, FlagsProvider.PRODUCT_3));
        params.setType("inapp");
        ((BillingClientImpl) billingClient).querySkuDetails(params.build(), this);
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // A fragment detached before the answer arrives has no activity, so the list is left
        // untouched; a failed or null answer also stops here.
        if (billingResult.responseCode != BillingResponse.OK || skuDetailsList == null || getActivity() == null) {
            return;
        }
        List<ProductDetails> products = new ArrayList<>();
        for (SkuDetails details : skuDetailsList) {
            // Each SkuDetails fills both constructor slots of ProductDetails.
            products.add(new ProductDetails(details, details));
        }
        productList.setAdapter(new PurchaseRowAdapter(getTypedActivity(), products, billingClient));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }
}
