/*
 * Runs a tip-purchase screen on a billing client. onCreate builds the client with this activity as
 * purchase listener and starts connecting. Successful setup queries four in-app product ids, wraps
 * each result in a ProductDetails and shows them through ProductAdapter. Purchases reported to
 * onPurchasesUpdated are consumed one at a time; a failed consume reaches onConsumeResponse, which
 * logs it to Crashlytics. A disconnect clears billingClient, and onDestroy ends the connection.
 */
package com.vj.cats.ui.about;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BillingClient;
import unnamed.BillingClientImpl;
import unnamed.BillingResponse;
import unnamed.BillingResult;
import unnamed.BillingSetupListener;
import unnamed.ConsumeListener;
import unnamed.ConsumeParams;
import unnamed.ConsumeRunnable;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.ProductAdapter;
import unnamed.ProductDetails;
import unnamed.Purchase;
import unnamed.PurchasesListener;
import unnamed.SkuDetails;
import unnamed.SkuDetailsParams;
import unnamed.SkuDetailsResponseListener;
import unnamed.SqlClauses;
import unnamed.StringRes;
import unnamed.TimeoutRunnable;

public final class CoffeeActivity extends BaseActivity
		implements PurchasesListener, SkuDetailsResponseListener, BillingSetupListener,
		ConsumeListener {
	public ListView coffeeListView;

	public BillingClient billingClient;
	public List<ProductDetails> products;

	@Override
	public int getLayoutResId() {
		return LayoutRes.activity_coffee;
	}

	@Override
	public int getTitleResId() {
		return StringRes.coffee_title;
	}

	@Override
	public void onBillingSetupFinished(BillingResult billingResult) {
		// Response code 0 counts as success; any other code shows an unknown-error toast and
		// queries nothing.
		if (billingResult.responseCode == 0) {
			List<String> skuList = new ArrayList<>();
			skuList.add("buy_coffee");
			skuList.add("buy_coffee1");
			skuList.add("buy_coffee2");
			skuList.add("buy_coffee3");
			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(skuList);
			params.setType("inapp");
			billingClient.querySkuDetails(params.build(), this);
		} else {
			AppUtils.showToast(this, getString(StringRes.error_unknown), 0);
		}
	}

	@Override
	public void onBillingServiceDisconnected() {
		billingClient = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		coffeeListView = bindView(IdRes.coffee_list_view, coffeeListView);

		products = new ArrayList<>();

		BillingClient.BillingClientBuilder builder = BillingClient.newBuilder((Context) this);
		// Both options are set on the builder before build(), so the client is created with the
		// purchase listener attached.
		builder.pendingPurchasesEnabled = true;
		builder.purchasesListener = this;
		billingClient = builder.build();

		// The connection result arrives asynchronously in onBillingSetupFinished, which starts the
		// product query.
		billingClient.startConnection(this);
	}

	@Override
	public void onDestroy() {
		// Errors from endConnection are ignored, and the finally block makes sure super.onDestroy
		// still runs.
		try {
			billingClient.endConnection();
		} catch (Exception ignored) {
		} finally {
			super.onDestroy();
		}
	}

	@Override
	public void onConsumeResponse(BillingResult billingResult, String outToken) {
		// A non-zero code is wrapped in an exception with the code and token and logged, not
		// thrown; a failure of the logging itself is swallowed.
		if (billingResult.responseCode != 0) {
			Throwable t = new RuntimeException(
					billingResult.responseCode + ", " + "Failed to consume: " + outToken);
			try {
				Crashlytics.logException(t);
			} catch (Throwable ignored) {
			}
		}
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// A null result, a null list or a non-zero code consumes nothing.
		if (billingResult != null && purchases != null) {
			if (billingResult.responseCode == 0) {
				Iterator it = purchases.iterator();
				while (it.hasNext()) {
					Purchase item = (Purchase) it.next();
					JSONObject originalJson = item.originalJson;
					// The token comes from the "token" key, with "purchaseToken" as the fallback.
					String outToken = originalJson.optString("token",
							originalJson.optString("purchaseToken"));
					ConsumeParams consumeParams = new ConsumeParams(null);
					consumeParams.purchaseToken = outToken;
					consumeParams.developerPayload = null;
					BillingClientImpl client = (BillingClientImpl) billingClient;
					// When the client is not ready, the purchase is reported as disconnected and
					// the loop goes on to the next one.
					if (!client.isReady()) {
						onConsumeResponse(BillingResponse.SERVICE_DISCONNECTED, (String) null);
						continue;
					}
					// consume in the background, reporting a timeout after 30 seconds
					if (client.executeAsync(new ConsumeRunnable(client, consumeParams, this), 30000L,
							new TimeoutRunnable(this)) == null) {
						// A null return from executeAsync is reported through onConsumeResponse
						// with the client's connection result.
						onConsumeResponse(client.getConnectionResult(), (String) null);
					}
				}
			}
		}
	}

	@Override
	public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
		// This local list shadows the field, which is replaced only when the query returned
		// products, so an empty result keeps the earlier list and adapter.
		List<ProductDetails> products = new ArrayList<>();

		if (billingResult.responseCode != 0) {
			SqlClauses.builderOf("Unsuccessful query: ").append(
					billingResult.debugMessage).append(". Error code: ").append(
					billingResult.responseCode).toString();
		} else {
			if (skuDetailsList != null && skuDetailsList.size() > 0) {
				Iterator item = skuDetailsList.iterator();

				while (item.hasNext()) {
					SkuDetails skuDetails = (SkuDetails) item.next();
					// The same SkuDetails object is passed as both constructor arguments.
					products.add(new ProductDetails(skuDetails, skuDetails));
				}
			}

			if (products.size() != 0) {
				this.products = products;
				ProductAdapter adapter = new ProductAdapter(this, this.products, this.billingClient);
				coffeeListView.setAdapter(adapter);
			}
		}
	}
}
