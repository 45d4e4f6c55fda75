/*
 * Callback that tells the caller an ad attempt is over, whether or not an ad was shown.
 */
package app.ads;

public interface AdCallback {
    void onFinished();
}
