/*
 * Timer task: on each tick of the fragment's Timer thread, it posts refreshNewest to the
 * fragment's handler, so the list and adapter change on that handler's thread.
 */
package app.fragment;

import java.util.TimerTask;

public class ConversationPollTask extends TimerTask {
    public final ConversationsFragment fragment;

    public ConversationPollTask(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                ConversationsFragment.refreshNewest(fragment);
            }
        });
    }
}
