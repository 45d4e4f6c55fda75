package app.fragment;

import java.util.TimerTask;

public class MessagesPollTask extends TimerTask {
    public final MessagesFragment fragment;

    public MessagesPollTask(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs on the Timer thread and only posts the refresh to the fragment's handler thread.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                MessagesFragment.refreshNewestMessages(fragment);
            }
        });
    }
}
