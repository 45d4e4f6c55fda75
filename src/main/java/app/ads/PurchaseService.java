/*
 * Connects to Google Play Billing once per process and tracks whether the single in-app product
 * premium_upgrade_test is owned, reporting each change to the registered AdLifecycleListener
 * entries. getInstance builds the client with purchasesUpdatedListener and starts the connection.
 * Once setup succeeds, existing purchases are queried and product details are fetched. Both
 * restored and new purchases go through handlePurchase, which acknowledges them and marks the
 * state PURCHASED. Every state change passes through setState, which notifies listeners only when
 * the value actually changes.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseService {
	private static PurchaseService instance = null;

	/**
	 * The first call builds the client from the given context and starts connecting with a retry
	 * count of 0; later calls return the same instance and ignore their context.
	 */
	public static PurchaseService getInstance(Context context)
	{
		if (instance == null) {
			instance = new PurchaseService();
			instance.setupBillingClient(context);
			instance.startConnection(0);
		}
		return instance;
	}

	public BillingClient billingClient;
	/**
	 * Null until the first product-details response arrives, then replaced by the list from each
	 * response.
	 */
	public List<ProductDetails> productDetails;
	final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
			Log.d("PurchaseService", "onPurchasesUpdated : " + billingResult);
			if (purchases != null) {
				Log.d("PurchaseService", "purchases size is: " + purchases.size());
				for (Purchase purchase : purchases) {
					Log.d("PurchaseService", "purchase : " + purchase);
				}
			}
			else
				Log.d("PurchaseService", "purchases is null");
			// An OK result with a null list falls through to the last branch and sets UNKNOWN. An
			// OK list with no matching purchase leaves the state unchanged.
			int responseCode = billingResult.getResponseCode();
			if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
				for (Purchase purchase : purchases) {
					handlePurchase(PurchaseService.this, purchase);
				}
			} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
				setState(PurchaseState.PURCHASE_CANCELLED);
			} else {
				setState(PurchaseState.UNKNOWN);
			}
		}
	};

	void startConnection(int retries)
	{
		// A retry count of 4 stops without connecting and sets UNKNOWN.
		if (retries == 4) {
			setState(PurchaseState.UNKNOWN);
			return;
		}

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				Log.d("PurchaseService", "onBillingSetupFinished : " + billingResult);
				if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
					PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
						@Override
						public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
							Log.d("PurchaseService", "onQueryPurchasesResponse : " + billingResult);
							for (Purchase purchase : purchases) {
								Log.d("PurchaseService", "purchase : " + purchase);
							}

							if (purchases.isEmpty()) {
								Log.d("PurchaseService", "no purchase found");
							}

							// The first purchase that handlePurchase accepts returns early, with
							// the state already PURCHASED. A non-OK result, or a list with no
							// accepted purchase (including an empty one), ends in
							// PURCHASE_NOTFOUND.
							if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
								for (Purchase purchase : purchases) {
									if (handlePurchase(PurchaseService.this, purchase))
										return;
								}
							}
							setState(PurchaseState.PURCHASE_NOTFOUND);
						}
					};
					billingClient.queryPurchasesAsync(
							QueryPurchasesParams.newBuilder()
									.setProductType(BillingClient.ProductType.INAPP)
									.build(),
							purchasesResponseListener
					);
					// Product details are requested right after the purchase query is sent,
					// without waiting for its answer.
					queryProductDetails();
				} else {
					setState(PurchaseState.PURCHASE_NOTFOUND);
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	/**
	 * Returns true only for a completed purchase that lists premium_upgrade_test; pending or other
	 * purchases return false and change nothing.
	 */
	private static boolean handlePurchase(PurchaseService service, Purchase purchase)
	{
		Log.d("PurchaseService", "purchase state : " + purchase.getPurchaseState());
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			List<String> products = purchase.getProducts();
			if (products.contains("premium_upgrade_test")) {
				if (!purchase.isAcknowledged()) {
					AcknowledgePurchaseParams acknowledgePurchaseParams =
							AcknowledgePurchaseParams.newBuilder()
									.setPurchaseToken(purchase.getPurchaseToken())
									.build();
					service.billingClient.acknowledgePurchase(acknowledgePurchaseParams, new PurchaseAcknowledgeListener(service));
				}
				// The state becomes PURCHASED at once; the acknowledgement result only reaches the
				// log in PurchaseAcknowledgeListener.
				service.setState(PurchaseState.PURCHASED);
				return true;
			}
		}
		return false;
	}

	public void queryProductDetails()
	{
		QueryProductDetailsParams queryProductDetailsParams =
				QueryProductDetailsParams.newBuilder()
						.setProductList(
								Collections.singletonList(
										QueryProductDetailsParams.Product.newBuilder()
												.setProductId("premium_upgrade_test")
												.setProductType(BillingClient.ProductType.INAPP)
												.build()))
						.build();

		billingClient.queryProductDetailsAsync(
				queryProductDetailsParams,
				new ProductDetailsResponseListener() {
					public void onProductDetailsResponse(BillingResult billingResult,
														 List<ProductDetails> productDetailsList) {
						Log.d("PurchaseService", "onProductDetailsResponse : " + billingResult + productDetailsList.size());
						for (ProductDetails productDetails : productDetailsList) {
							Log.d("PurchaseService", "ProductDetails : " + productDetails);
						}
						productDetails = productDetailsList;
					}
				}
		);
	}

	private void setupBillingClient(Context context) {
		// The null check keeps a second call from replacing an existing client.
		if (billingClient == null) {
			billingClient = BillingClient.newBuilder(context)
					.setListener(purchasesUpdatedListener)
					.enablePendingPurchases()
					.build();
		}
	}

	PurchaseState state = PurchaseState.UNKNOWN;
	final Map<String, AdLifecycleListener> listeners = new HashMap<>();

	public boolean isEntitled()
	{
		// True for PURCHASED and also for UNKNOWN; false only after PURCHASE_CANCELLED or
		// PURCHASE_NOTFOUND, so the service reads as entitled while the state is still
		// undetermined.
		return state == PurchaseState.PURCHASED
				|| (state != PurchaseState.PURCHASE_CANCELLED
				&& state != PurchaseState.PURCHASE_NOTFOUND);
	}

	private void setState(PurchaseState state) {
		// Locks on the listeners map so state writes and notifications stay ordered, and listeners
		// are called while the lock is held. Setting the same state twice notifies nobody, and
		// null map values are skipped.
		synchronized (listeners) {
			if (this.state != state) {
				this.state = state;
				for (AdLifecycleListener adLifecycleListener : listeners.values()) {
					if (adLifecycleListener != null) {
						adLifecycleListener.onConsentChanged(this.state);
					}
				}
			}
		}
	}
}
