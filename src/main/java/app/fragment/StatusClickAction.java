package app.fragment;

import android.content.Intent;

import app.ads.AdCallback;

/**
 * Holds the viewer intent until the ad finishes, then passes it to fragment.startActivity.
 */
public class StatusClickAction implements AdCallback {

    public final DownloadFragment fragment;
    public final Intent intent;

    public StatusClickAction(DownloadFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onFinished() {
        fragment.startActivity(intent);
    }

}
