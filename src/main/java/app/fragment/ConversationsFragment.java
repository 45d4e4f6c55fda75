/*
 * Shows the stored conversations of one source platform in a RecyclerView, newest at index 0, and
 * keeps the list current. onCreate builds the adapter over the shared conversations list.
 * onCreateView fills that list with the first 10 rows from the database and starts a one-second
 * ConversationPollTask, which calls refreshNewest through the handler. Scrolling to the bottom
 * calls loadOlder, which appends the next 10 rows. Both helpers and onActivityResult change the
 * same list, notify the adapter and then call updateEmptyWarning. hasPermission, checked in
 * onCreate and again in onResume, decides whether the list panel or the error panel is visible.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.messages.entity.ConversationRecord;

import com.rennolia.deletedmessages.activity.GuideActivity;
import com.rennolia.deletedmessages.persistence.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// Lists the stored conversations of one messaging app and polls the database for new ones
public class ConversationsFragment extends Fragment {

    /**
     * Starts false and is set true only when this package appears in the list returned by
     * NotificationManagerCompat.getEnabledListenerPackages; nothing shown sets it back to false.
     */
    public boolean hasPermission = false;

    /**
     * Set in onCreate to the application context when getContext() returned one; every database
     * call and the guide intent use it.
     */
    public Context appContext;
    public Button permissionButton;
    /**
     * Built once in onCreate and handed to each new RecyclerView, because the instance is retained
     * across views.
     */
    public RecyclerView.Adapter adapter;
    /**
     * The one list the adapter also holds. Every change to it must be followed by the matching
     * adapter notify call, or the RecyclerView's positions drift from the data.
     */
    public List<ConversationRecord> conversations = new ArrayList<>();
    public RelativeLayout emptyWarning;
    public RelativeLayout listContainer;
    public Button helpButton;
    /**
     * Platform key passed to every DAO query; newInstance replaces this default.
     */
    public String sourceApp = "whatsapp";
    public LinearLayout errorContainer;
    /**
     * Poll task of the current view, cancelled in onDestroyView.
     */
    public TimerTask refreshTask;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that built the
     * fragment; poll tasks use it to leave the Timer thread before touching the list.
     */
    public final Handler handler = new Handler();
    /**
     * One Timer per fragment instance. Its background thread runs every poll task, and onDestroy
     * ends it.
     */
    public Timer timer = new Timer();

    /**
     * Sets the platform key that all queries of the new fragment filter on.
     */
    public static ConversationsFragment newInstance(String applicationIdentity) {
        ConversationsFragment newFragment = new ConversationsFragment();
        newFragment.sourceApp = applicationIdentity;
        return newFragment;
    }

    /**
     * Merges up to 10 conversations newer than the top row, moving the i-th result to index i.
     * Example: list [A,B,C] and results [C,D]. C sits at index 2, not 0, so it is removed and
     * reinserted at 0, giving [C,A,B]. D is absent and position 1 is below size 3, so it is
     * inserted at 1, giving [C,D,A,B].
     */
    public static void refreshNewest(ConversationsFragment fragment) {
        // A poll can still be posted after the fragment has left its activity; in that case it
        // changes nothing.
        if (!fragment.isAdded()) {
            return;
        }

        // Index 0 holds the newest row, so its lastUpdated time is the lower bound for the query;
        // an empty list passes 0.
        final long lastTime;
        if (fragment.conversations.size() > 0) {
            lastTime = fragment.conversations.get(0).lastUpdated.getTime();
        } else {
            lastTime = 0L;
        }

        final List<ConversationRecord> newList = AppDatabase.getInstance(fragment.appContext).getConversationDao()
                .findNewerMessages(fragment.sourceApp, lastTime, 10);
        // An empty result skips the merge, but the warning update at the end still runs.
        if (!newList.isEmpty()) {
            int position = 0;
            ConversationRecord lastModifiedItem;

            // position counts the results, so result i is meant to end at index i. Presence in the
            // list is judged by indexOf, which relies on ConversationRecord.equals.
            for (ConversationRecord conv : newList) {

                // New Objects
                if (fragment.conversations.size() <= 0 || fragment.conversations.indexOf(conv) < 0) {
                    // A new record goes in at its rank while the list is long enough, and is
                    // appended otherwise. Because the record was absent before, indexOf then finds
                    // the appended row.
                    if (fragment.conversations.size() > position) {
                        fragment.conversations.add(position, conv);
                        fragment.adapter.notifyItemInserted(position);
                    } else {
                        fragment.conversations.add(conv);
                        final int pos = fragment.conversations.indexOf(conv);
                        fragment.adapter.notifyItemInserted(pos);
                    }
                }

                // Updated Objects
                else {

                    // A record that is already present is moved, not duplicated. It is removed at
                    // its old index and inserted at its rank, with one notify per step so the
                    // adapter stays in step with the list.
                    final int currentIndex = fragment.conversations.indexOf(conv);
                    final int newIndex = position;

                    // Element should change it's index
                    if (currentIndex != newIndex) {
                        fragment.conversations.remove(currentIndex);
                        fragment.adapter.notifyItemRangeRemoved(currentIndex, 1);
                        fragment.conversations.add(newIndex, conv);
                        fragment.adapter.notifyItemInserted(newIndex);
                    }

                    // Element found and index wasn't changed -> only update information
                    else {
                        // Same index: subtitle and lastUpdated are copied onto the object already
                        // held, and only that row is notified.
                        lastModifiedItem = fragment.conversations.get(currentIndex);
                        if (!lastModifiedItem.subtitle.equals(conv.subtitle)
                                || fragment.conversations.get(currentIndex).lastUpdated != conv.lastUpdated) {
                            fragment.conversations.get(currentIndex).subtitle = conv.subtitle;
                            fragment.conversations.get(currentIndex).lastUpdated = conv.lastUpdated;
                            fragment.adapter.notifyItemRangeChanged(currentIndex, 1);
                        }
                    }
                }

                position++;
            }
        }

        // Runs on every poll, with or without results, so the empty warning always matches the
        // list.
        fragment.updateEmptyWarning();
    }

    /**
     * Appends up to 10 conversations older than the last row, for paging when the user scrolls
     * down. An empty list passes 0 as the bound. Each row's index comes from indexOf after the
     * add, which is the new last index when the record was not already in the list.
     */
    public static void loadOlder(final ConversationsFragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }

        final long lastTime;
        if (fragment.conversations.size() > 0) {
            // The last row is the oldest shown, so its lastUpdated time bounds the query from
            // above.
            lastTime = fragment.conversations.get(fragment.conversations.size() - 1).lastUpdated.getTime();
        } else {
            lastTime = 0L;
        }

        final List<ConversationRecord> additions = AppDatabase.getInstance(fragment.appContext).getConversationDao()
                .findOlderMessages(fragment.sourceApp, lastTime, 10);
        if (!additions.isEmpty()) {
            for (ConversationRecord record : additions) {
                fragment.conversations.add(record);
                final int pos = fragment.conversations.indexOf(record);
                fragment.adapter.notifyItemInserted(pos);
            }
        }

        fragment.updateEmptyWarning();
    }

    /**
     * Requires onCreate to have run first, because adapter and appContext are set there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager attaches the returned view.
        View root = inflater.inflate(com.rennolia.deletedmessages.R.layout.list_conversations_fragment,
                container, false);

        // The error container and the list container are the two panels that updatePermissionView
        // switches between.
        errorContainer = root.findViewById(com.rennolia.deletedmessages.R.id.error_container);

        permissionButton = root.findViewById(com.rennolia.deletedmessages.R.id.main_fragment_button_permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system notification-listener settings. The permission result for
                // request code 1000 arrives in onRequestPermissionsResult.
                Intent newintent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(newintent);
                // Requests the runtime permission under code 1000 only when no rationale should be
                // shown; the settings screen is opened in either case.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(ConversationsFragment.this.getActivity(), "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE"))
                    ActivityCompat.requestPermissions(ConversationsFragment.this.getActivity(), new String[]{"android.permission.BIND_NOTIFICATION_LISTENER_SERVICE"}, 1000);
            }
        });

        listContainer = root.findViewById(com.rennolia.deletedmessages.R.id.list_conversations_fragment_list_container);
        RecyclerView recyclerView = root.findViewById(com.rennolia.deletedmessages.R.id.list_conversations_fragment_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter was built in onCreate over the same conversations list, so it shows whatever that
        // list holds.
        recyclerView.setAdapter(adapter);
        emptyWarning = root.findViewById(com.rennolia.deletedmessages.R.id.list_conversations_fragment_empty_list_warning);
        helpButton = root.findViewById(com.rennolia.deletedmessages.R.id.list_conversations_fragment_help_button);
        // The guide intent is built with the application context.
        helpButton.setOnClickListener(v -> ConversationsFragment.this.startActivity(GuideActivity.createIntent(appContext)));


        // The retained instance keeps its list across view recreation, so the list is cleared
        // before reloading; without this the first page would appear twice.
        conversations.clear();

        // Populate the conversation list from the database
        if (isAdded()) {
            // First page: up to 10 rows of this platform, in the DAO's order.
            final List<ConversationRecord> newList = AppDatabase.getInstance(appContext).getConversationDao()
                    .findByPlatform(sourceApp, 10);
            conversations.addAll(newList);
            // The poll starts only when the adapter and warning exist. A TimerTask can be
            // scheduled only once, so each view creates a new one; it first runs after 1000 ms and
            // then every 1000 ms.
            if (adapter != null && emptyWarning != null) {
                adapter.notifyDataSetChanged();
                updateEmptyWarning();
                refreshTask = new ConversationPollTask(this);
                timer.schedule(refreshTask, 1000, 1000);
            }
        }

        // Load more items when user scrolls down to the end of the conversation list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false at the bottom edge, so every scroll state change
                // there loads the next older page.
                if (!recyclerView.canScrollVertically(1)) {
                    ConversationsFragment.loadOlder(ConversationsFragment.this);
                }
            }
        });

        // Applies the current hasPermission value to the new view's panels.
        updatePermissionView();

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both handled requests depend on extras, so a result with no data changes nothing.
        if (data == null) {
            return;
        }

        // Defaults to false, so a result without the flag leaves the list as it is.
        boolean messagesCleared = data.getBooleanExtra("tag_messages_cleared", false);

        switch (requestCode) {
            // Request 2000 comes from a conversation opened by the cell click listener. Only the
            // row whose id matches the extra is dropped, and the loop breaks right after the
            // removal so the for-each iterator is not used on the changed list.
            case 2000:
                if (messagesCleared) {
                    // A missing id reads as 0, which the clearedId > 0 check skips.
                    long clearedId = data.getLongExtra("tag_messages_cleared_id", 0);
                    if (clearedId > 0) {
                        for (ConversationRecord conv : conversations) {
                            if (conv.id == clearedId) {
                                conversations.remove(conv);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
            // Request 2001 with the flag set empties the whole list; without the flag it returns
            // at once.
            case 2001:
                if (!messagesCleared) {
                    return;
                }
                if (conversations != null) {
                    conversations.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                // Other request codes return before the warning update.
                return;
        }

        // Reached only by requests 2000 and 2001, after the list may have shrunk.
        updateEmptyWarning();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the enabled notification listeners only while permission is still false and the
        // view exists; once true, the flag stays true. Returning from the settings screen opened
        // by the permission button takes this path.
        if (isAdded() && errorContainer != null && !hasPermission) {
            for (String service : NotificationManagerCompat.getEnabledListenerPackages(appContext)) {
                if (service.equals(appContext.getPackageName()))
                    hasPermission = true;
            }
        }
        updatePermissionView();
    }

    /**
     * The fragment is retained, so a new view schedules its own poll; the old view's poll stops here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling removes only this task from the Timer; the Timer thread keeps running for the
        // next view's task.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the Timer thread. After this, Timer.schedule throws IllegalStateException, so no
        // new poll can start.
        timer.cancel();
    }

    /**
     * Precondition: errorContainer and listContainer are non-null, meaning onCreateView has run.
     */
    public final void updatePermissionView() {
        // false shows the error panel and hides the list; true does the reverse.
        if (!hasPermission) {
            errorContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            errorContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 1000:
                // An empty grantResults array counts as denied and shows the toast. Other request
                // codes are ignored.
                boolean granted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (!granted) {
                    Toast.makeText(appContext, "Failed", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // Hide/show the empty list warning when list is empty or not
    public final void updateEmptyWarning() {
        // Null until onCreateView has run, so earlier calls do nothing.
        if (emptyWarning == null) {
            return;
        }

        if (conversations.isEmpty()) {
            emptyWarning.setVisibility(View.VISIBLE);
        } else {
            emptyWarning.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance, with its list, adapter and Timer, across configuration
        // changes, so onCreate runs once while onCreateView runs for each new view.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        appContext = getContext();
        // This check uses the context from getContext() before it is switched to the application context
        // below.
        for (String service : NotificationManagerCompat.getEnabledListenerPackages(appContext))
            if (service.equals(appContext.getPackageName()))
                hasPermission = true;
        // Prefer the application context if possible. This will be used to fetch data from storage.
        if (appContext != null) {
            appContext = appContext.getApplicationContext();
        }

        // The adapter holds the same list object as the fragment field, so a change made through
        // either one is seen by both.
        adapter = new ConversationAdapter(conversations);
    }

    /**
     * Binds each ConversationRecord to a cell that shows its title, its subtitle and the title's
     * first character.
     */
    public class ConversationAdapter extends RecyclerView.Adapter {
        public List<ConversationRecord> conversations;

        // Owning fragment, used by the cell click listener
        final ConversationsFragment fragment = ConversationsFragment.this;

        public ConversationAdapter(List<ConversationRecord> conversations) {
            this.conversations = conversations;
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's adapter position is read in place of the position argument, and all
            // three lookups use it.
            int itemPosition = holder.getAdapterPosition();
            ConversationViewHolder convHolder = (ConversationViewHolder)holder;
            convHolder.titleView.setText(conversations.get(itemPosition).title);
            convHolder.lastMessageView.setText(conversations.get(itemPosition).subtitle);
            // The avatar shows the first character of the title, so "Alice" gives "A"; an empty
            // title shows a single space.
            String initial = conversations.get(itemPosition).title;
            if (initial.length() > 0) {
                initial = initial.substring(0, 1);
            } else {
                initial = " ";
            }
            convHolder.avatarView.setText(initial);
            // The listener looks up the row's current position when the click happens.
            convHolder.itemView.setOnClickListener(new ConversationClickListener(this, holder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without attaching, because the RecyclerView adds the cell itself.
            View view = inflater.inflate(com.rennolia.deletedmessages.R.layout.conversation_list_cell, parent, false);
            return new ConversationViewHolder(view);
        }

        /**
         * Keeps the three text views of a cell, found once when the holder is created, and also
         * stores itemView in its own field.
         */
        public class ConversationViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView titleView;
            public TextView lastMessageView;
            public TextView avatarView;

            public ConversationViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(com.rennolia.deletedmessages.R.id.conversation_list_cell_title);
                lastMessageView = itemView.findViewById(com.rennolia.deletedmessages.R.id.conversation_list_cell_last_message);
                avatarView = itemView.findViewById(com.rennolia.deletedmessages.R.id.conversation_list_cell_avatar_letter);
                this.itemView = itemView;
            }
        }
    }
}
