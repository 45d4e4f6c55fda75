/*
 * Adds and removes lifecycle listeners in the PurchaseService's shared map, keyed by the
 * listener's class name, holding that map's lock for each change.
 */
package app.ads;

import android.content.Context;

public final class AdListenerRegistrar {

  public static void register(final AdLifecycleListener listener, final Context context) {
    final PurchaseService purchaseService = PurchaseService.getInstance(context);
    synchronized (purchaseService.listeners) {
      AdLifecycleListener currentEvent =
              purchaseService.listeners.get(listener.getClass().getName());
      // Keeps one listener per class, so a second instance of the same class is ignored. A state
      // that is already known is replayed at once, so a late listener catches up.
      if (currentEvent == null) {
        purchaseService.listeners.put(listener.getClass().getName(), listener);
        if (purchaseService.state != PurchaseState.UNKNOWN) {
          listener.onConsentChanged(purchaseService.state);
        }
      }
    }
  }

  public static void unregister(final AdLifecycleListener listener, final Context context) {
    final PurchaseService purchaseService = PurchaseService.getInstance(context);
    synchronized (purchaseService.listeners) {
      // Removal goes by class name, so any instance of the same class removes the stored one.
      purchaseService.listeners.remove(listener.getClass().getName());
    }
  }
}
