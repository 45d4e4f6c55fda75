package app.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;

import com.rennolia.deletedmessages.activity.ListMessagesActivity;

// Click listener for each recycle view cell
public class ConversationClickListener implements View.OnClickListener {
    public final ConversationsFragment.ConversationAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ConversationClickListener(ConversationsFragment.ConversationAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The id is read at click time from the adapter's list, at the row's current position.
        final long conversationId = adapter.conversations.get(holder.getAdapterPosition()).id;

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
