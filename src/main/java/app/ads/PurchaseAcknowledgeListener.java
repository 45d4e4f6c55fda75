/*
 * Logs the result of a purchase acknowledgement sent by PurchaseService; the constructor takes the
 * service but keeps nothing, so the callback only writes a debug log.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {
	public PurchaseAcknowledgeListener(PurchaseService service)
	{
	}

	@Override
	public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
		Log.d("PurchaseService", "onAcknowledgePurchaseResponse : " + billingResult);
	}
}
