/*
 * Listener for context attach and detach, and for purchase-state changes pushed by the registrar.
 */
package app.ads;

import android.content.Context;

public interface AdLifecycleListener {

  void onAttach(final Context context);

  void onConsentChanged(final PurchaseState state);

  void onDetach(final Context context);
}
