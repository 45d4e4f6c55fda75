package app.fragment;

import android.content.Intent;
import android.view.View;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;

import com.rennolia.deletedmessages.activity.ListMessagesActivity;

// Click listener for each recycle view cell
public class ConversationClickListener implements View.OnClickListener {
    public final ConversationsFragment.ConversationAdapter adapter;
    public final int position;

    public ConversationClickListener(ConversationsFragment.ConversationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The id is read at click time from the adapter's list, using the index captured when the
        // row was bound.
        final long conversationId = adapter.conversations.get(position).id;

        // Show an interstitial ad, then open the conversation's messages
        InterstitialAdManager.getInstance(adapter.fragment.appContext).showInterstitial(adapter.fragment.getActivity(), new AdCallback() {
            @Override
            public void onFinished() {
                // The ad can finish after the fragment has gone. Request code 2000 is the one
                // ConversationsFragment.onActivityResult handles.
                if (!adapter.fragment.isAdded() || adapter.fragment.appContext == null) {
                    return;
                }
                Intent newIntent = ListMessagesActivity.createIntent(adapter.fragment.appContext, conversationId);
                adapter.fragment.startActivityForResult(newIntent, 2000);
            }
        });
    }
}
