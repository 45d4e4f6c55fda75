package app.fragment;

import android.content.Intent;

import app.ads.AdCallback;

/**
 * Holds the prepared intent until the ad flow calls onFinished, then hands it to the fragment
 * through startActivity.
 */
public class StatusLaunchCallback implements AdCallback {

    public final StatusFragment fragment;
    public final Intent intent;

    public StatusLaunchCallback(StatusFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onFinished() {
        fragment.startActivity(intent);
    }
}
