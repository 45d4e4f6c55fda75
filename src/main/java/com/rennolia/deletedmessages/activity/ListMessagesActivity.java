/*
 * Shows the messages of one conversation. createIntent stores the conversation id as an extra,
 * onCreate copies it into conversationId, and createFragment hands that field to a new
 * MessagesFragment.
 */
package com.rennolia.deletedmessages.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.activity.BaseFragmentActivity;
import app.fragment.MessagesFragment;

public class ListMessagesActivity extends BaseFragmentActivity {

    public long conversationId;

    @Override
    public Fragment createFragment() {
        MessagesFragment fragment = new MessagesFragment();
        fragment.conversationId = conversationId;
        return fragment;
    }

    public static Intent createIntent(Context context, long conversationId) {
        Intent intent = new Intent(context, ListMessagesActivity.class);
        intent.putExtra("message.conversation.id", conversationId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // The containsKey check leaves conversationId at 0 when the activity is started without
        // the id extra.
        if (extras != null && extras.containsKey("message.conversation.id")) {
            this.conversationId = getIntent().getLongExtra("message.conversation.id", 0L);
        }

        hideLoading();
        Log.d("ListMessagesActivity", "CREAT\u0130ON OF list messages");
    }
}
