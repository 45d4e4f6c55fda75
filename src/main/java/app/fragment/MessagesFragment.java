/*
 * Shows the messages of one conversation, newest at index 0, and deletes the conversation on
 * request. onCreate reads the conversation id from the host ListMessagesActivity, loads its record
 * and builds the adapter over the shared messages list. onCreateView loads the latest 10 messages
 * and starts a one-second MessagesPollTask that calls refreshNewestMessages through the handler;
 * scrolling to the end pages older messages in through loadOlderMessages. The trash button deletes
 * the data and returns a result that ConversationsFragment reads. A banner load is started on a
 * separate thread with a main-Looper handler.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.messages.entity.ConversationRecord;
import app.messages.entity.MessageObject;

import com.rennolia.deletedmessages.activity.ListMessagesActivity;
import com.rennolia.deletedmessages.persistence.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessagesFragment extends BaseAdFragment {

    /**
     * Appends up to 10 messages created before the last one held; an empty list passes 0 as the
     * bound. A null or empty result leaves the list unchanged.
     */
    public static void loadOlderMessages(MessagesFragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }
        long oldest = 0L;

        // Find oldest message
        if (fragment.messages.size() > 0)
            oldest = fragment.messages.get(fragment.messages.size() - 1).created.getTime();

        // Ask database for messages which are created before this message
        List<MessageObject> newList = AppDatabase.getInstance(fragment.appContext)
                .getMessageDao().findOlderThan(fragment.conversationId, oldest, 10);

        if (newList == null || newList.isEmpty())
            return;

        // indexOf relies on MessageObject.equals and returns the first match, which is the
        // appended row when the message was not held already.
        for (MessageObject msg : newList) {
            fragment.messages.add(msg);
            int position = fragment.messages.indexOf(msg);
            fragment.adapter.notifyItemInserted(position);
        }
    }

    /**
     * Puts up to 10 messages newer than the one at index 0 at the front of the list. Each result
     * goes to index 0 in turn, so results [X, Y] leave Y first, then X, then the old rows.
     */
    public static void refreshNewestMessages(MessagesFragment fragment) {
        if (!fragment.isAdded())
            return;

        long newest = 0L;
        if (fragment.messages.size() > 0)
            newest = fragment.messages.get(0).created.getTime();

        // Ask database for messages which are created after this message
        List<MessageObject> newList = AppDatabase.getInstance(fragment.appContext)
                .getMessageDao().findNewerThan(fragment.conversationId, newest, 10);

        if (newList.isEmpty())
            return;

        for (MessageObject msg : newList) {
            fragment.messages.add(0, msg);
            fragment.adapter.notifyItemInserted(0);
        }
    }

    /**
     * Binds the sender and text of each message, reading the list passed in, which is the
     * fragment's messages list.
     */
    public class MessageAdapter extends RecyclerView.Adapter {
        public List<MessageObject> messages;

        public MessageAdapter(List<MessageObject> messages) {
            this.messages = messages;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageViewHolder messageHolder = (MessageViewHolder)holder;
            messageHolder.senderView.setText(messages.get(position).sender);
            messageHolder.textView.setText(messages.get(position).text);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(com.rennolia.deletedmessages.R.layout.message_list_cell, parent, false);
            return new MessageViewHolder(view);
        }

        public class MessageViewHolder extends RecyclerView.ViewHolder {
            public TextView senderView;
            public TextView textView;

            public MessageViewHolder(View itemView) {
                super(itemView);
                senderView = itemView.findViewById(com.rennolia.deletedmessages.R.id.message_list_cell_sender);
                textView = itemView.findViewById(com.rennolia.deletedmessages.R.id.message_list_cell_text);
            }
        }
    }

    public Context appContext;
    public RecyclerView.Adapter adapter;
    public RecyclerView messagesList;
    public List<MessageObject> messages = new ArrayList<>();
    /**
     * Set in onCreate from the host activity; every query and both deletes use it.
     */
    public long conversationId;
    /**
     * Null when the id has no record; onCreateView then returns a bare view.
     */
    public ConversationRecord conversation;
    public TextView titleView;
    public TimerTask refreshTask;
    /**
     * Bound to the Looper of the thread that built the fragment; MessagesPollTask posts through
     * it.
     */
    public final Handler handler = new Handler();
    public Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so messages, adapter and Timer outlive each view; onCreateView clears the list
        // before refilling it.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Try to use a different Context if possible. This will be used to fetch data from storage.
        appContext = getContext();
        if (appContext != null) {
            appContext = appContext.getApplicationContext();
        }
        else {
            // Without a context nothing else is set up, not even the adapter.
            return;
        }

        // The host must be a ListMessagesActivity, because its conversationId field is read
        // through a cast.
        Activity activity = getActivity();
        if (activity == null || appContext == null) {
            return;
        }

        // Get conversation ID from the activity
        conversationId = ((ListMessagesActivity)activity).conversationId;
        AppDatabase db = AppDatabase.getInstance(appContext);

        // Get the conversation record from the database
        conversation = db.getConversationDao().findById(conversationId);
        // A missing record or an empty title finishes the activity, but the adapter is still built
        // below.
        if (conversation == null || conversation.title == null || conversation.title.equals("")) {
            activity.finish();
        }

        adapter = new MessageAdapter(messages);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

        View root = inflater.inflate(com.rennolia.deletedmessages.R.layout.list_messages_fragment,
                container, false);
        // The root is stored in the base class's adContainer field before any early return.
        adContainer = root;
        // With no context or no record, the bare layout is returned, so no list, buttons or poll
        // are set up.
        if (!isAdded() || appContext == null || conversation == null)
            return root;

        messagesList = root.findViewById(com.rennolia.deletedmessages.R.id.list_messages_fragment_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        // stackFromEnd makes the list fill from the bottom of the view.
        layoutManager.setStackFromEnd(true);
        messagesList.setLayoutManager(layoutManager);
        messagesList.setAdapter(adapter);
        messagesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // At the bottom edge, each scroll state change fetches the next older page.
                if (!recyclerView.canScrollVertically(1)) {
                    loadOlderMessages(MessagesFragment.this);
                }
            }
        });

        // Set conversation title to the label next to the toolbar button
        titleView = root.findViewById(com.rennolia.deletedmessages.R.id.toolbar_menu_title_text);
        titleView.setText(conversation.title);

        // Set event listeners for toolbar buttons
        ImageButton backButton = root.findViewById(com.rennolia.deletedmessages.R.id.toolbar_menu_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = MessagesFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        ImageButton trashButton = root.findViewById(com.rennolia.deletedmessages.R.id.toolbar_menu_trash_button);
        trashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the conversation row, then its messages. The result extras are read by
                // ConversationsFragment.onActivityResult under request 2000, which removes the row with this id.
                AppDatabase db = AppDatabase.getInstance(appContext);
                // The conversation row goes first, then its messages. Both deletes run even when
                // the activity is gone; the result is set only while it is attached.
                db.getConversationDao().deleteById(conversationId);
                db.getMessageDao().deleteByConversationId(conversationId);

                Activity activity = MessagesFragment.this.getActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("tag_messages_cleared", true);
                    intent.putExtra("tag_messages_cleared_id", conversationId);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });

        onAttach(getContext());

        // Run loading a banner in a different thread
        final Handler handler = new Handler(Looper.getMainLooper());
        // loadBanner runs off the main thread and is given a handler bound to the main Looper.
        Thread tr = new Thread(() -> loadBanner(handler));
        tr.start();

        // Show message list
        if (isAdded()) {
            AppDatabase db = AppDatabase.getInstance(appContext);
            // First page: the 10 latest messages of this conversation.
            List<MessageObject> newList = db.getMessageDao().findLatest(conversationId, 10);
            // The fragment is retained, so a recreated view would otherwise show each message twice.
            messages.clear();
            messages.addAll(newList);
            adapter.notifyDataSetChanged();
            messagesList.scrollToPosition(0);

            // A new task for each view, because a TimerTask can be scheduled only once. The first
            // poll runs after 1000 ms, then every 1000 ms.
            refreshTask = new MessagesPollTask(this);
            timer.schedule(refreshTask, 1000, 1000);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the Timer thread so that no poll runs after teardown.
        timer.cancel();
        onDetach(getContext());
        super.onDestroy();
    }
}
