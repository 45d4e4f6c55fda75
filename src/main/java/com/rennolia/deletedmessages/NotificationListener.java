/*
 * Captures chat-message notifications and stores them as conversations and messages in the app
 * database. Each posted notification's title, text and ticker are read. For the matched chat
 * packages, and only when the matching preference flag is set, a conversation title and a sender
 * name are derived and passed with the text to saveNotification. saveNotification finds or creates
 * the conversation by platform code and title, then appends a message row that points to it. The
 * database calls use the context stored in onCreate.
 */
package com.rennolia.deletedmessages;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.messages.entity.ConversationRecord;
import app.messages.entity.MessageObject;

import com.rennolia.deletedmessages.persistence.AppDatabase;

import java.util.Date;

public class NotificationListener extends NotificationListenerService {

    /**
     * Set in onCreate and passed to AppDatabase.getInstance by saveNotification, so it is null
     * until onCreate has run.
     */
    public Context context;

    @Override
    public void onCreate() {

        super.onCreate();
        context = getApplicationContext();

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        System.out.println("Notifi: ===============START==========");

        if (notification != null) {
            String packageName = sbn.getPackageName();
            // Starts as an empty string rather than null, so the later equals("") checks also work
            // when a notification has no ticker.
            String tickerText = "";
            if(sbn.getNotification().tickerText != null)
            {
                tickerText = sbn.getNotification().tickerText.toString();
            }

            Bundle extras = sbn.getNotification().extras;

            // Missing extras leave these empty, and the code below treats an empty string as "not
            // available".
            String title = "";
            String text = "";

            if (extras.getString("android.title") != null)
            {
                title = extras.getString("android.title");
            }

            if (extras.getString("android.text") != null)
            {
                text = extras.getString("android.text");
            }

            System.out.println("Notifi: title: " + title);
            System.out.println("Notifi: text: " + text);
            System.out.println("Notifi: ticker: " + tickerText);
            System.out.println("Notifi: package: " + packageName);

            // Only these two exact package names go through the title and ticker parsing; any
            // other package is only logged unless the check further down matches it.
            if(packageName.equals("com.whatsapp") || packageName.equals("com.whatsapp.w4b")) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // The flag defaults to false, so nothing is saved until the preference has been
                // turned on.
                boolean saveWhatsapp = prefs.getBoolean("saveWhatsapp", false);

                if(saveWhatsapp)
                {
                    if (text != null && title != null) {
                        if (!text.equals("")) {

                            String senderName = "";
                            String senderTitle = "";

                            if (!title.equals("")) {

                                // The title is split on every colon, keeping empty pieces. For
                                // example, "Team (3): Ana" gives ["Team (3)", " Ana"], so
                                // senderName becomes " Ana" (trimmed later) and senderTitle
                                // becomes "Team ", the text before the '('.
                                String[] sendertitles = stripDirectionMarks(title).split(":", -1);
                                if (sendertitles.length > 1) {
                                    senderName = sendertitles[1];
                                    // This uses > 0 rather than >= 0, so a '(' at position zero
                                    // keeps the whole first piece instead of cutting it to an
                                    // empty title.
                                    if (sendertitles[0].indexOf("(") > 0)
                                    {
                                        senderTitle = sendertitles[0].substring(0, sendertitles[0].indexOf("("));
                                    }
                                    else
                                    {
                                        senderTitle = sendertitles[0];
                                    }
                                } else {
                                    // With no colon, the unstripped title is split on '@'. "Ana @
                                    // Team" gives senderName "Ana " and senderTitle " Team". With
                                    // no '@', both fields take the whole title.
                                    sendertitles = title.split("@", -1);
                                    if (sendertitles.length > 1) {
                                        senderName = sendertitles[0];
                                        senderTitle = sendertitles[1];
                                    } else {
                                        senderName = title;
                                        senderTitle = title;
                                    }
                                }
                            }


                            System.out.println("Notifi: _______________________");

                            if(senderTitle.equals(""))
                            {
                                System.out.println("Notifi: senderTitle empty");
                            }

                            if(senderName.equals(""))
                            {
                                System.out.println("Notifi: senderName empty");
                            }

                            // The ticker only fills whichever field is still empty, using the same
                            // colon and '(' rules as the title. A ticker without a colon changes
                            // nothing here.
                            if(!tickerText.equals(""))
                            {
                                if (senderTitle.equals("") || senderName.equals("")) {
                                    System.out.println("Notifi: ticker a girdi");
                                    String[] senders = tickerText.split(":", -1);
                                    if (senders.length > 1) {
                                        if (senderName.equals("")) {
                                            senderName = senders[1];
                                        }
                                        if (senderTitle.equals("")) {
                                            if (senders[0].indexOf("(") > 0) {
                                                senderTitle = senders[0].substring(0, senders[0].indexOf("("));
                                            } else {
                                                senderTitle = senders[0];
                                            }
                                        }
                                    }
                                }
                            }

                            // This is the last fallback. An empty field takes the whole title, or
                            // the whole ticker if the title is empty too. If both are empty, the
                            // field stays empty and the save below is skipped.
                            if(senderTitle.equals(""))
                            {
                                if(!title.equals(""))
                                {
                                    senderTitle = title;
                                }
                                else
                                {
                                    if(!tickerText.equals(""))
                                    {
                                        senderTitle = tickerText;
                                    }
                                }
                            }

                            if(senderName.equals("")) {
                                if (!title.equals("")) {
                                    senderName = title;
                                } else {
                                    if (!tickerText.equals("")) {
                                        senderName = tickerText;
                                    }
                                }
                            }

                            if(senderTitle.equals(""))
                            {
                                System.out.println("Notifi: senderTitle empty");
                            }

                            if(senderName.equals(""))
                            {
                                System.out.println("Notifi: senderName empty");
                            }

                            // Marks are removed and whitespace trimmed only at this point, so a
                            // piece made only of spaces or direction marks becomes empty here.
                            senderName = stripDirectionMarks(senderName);
                            senderTitle = stripDirectionMarks(senderTitle);
                            text = stripDirectionMarks(text);

                            if(senderTitle.equals(""))
                            {
                                System.out.println("Notifi: senderTitle empty");
                            }

                            if(senderName.equals(""))
                            {
                                System.out.println("Notifi: senderName empty");
                            }
                            System.out.println("Notifi: before save");
                            // The text, title and sender must all be non-empty after trimming
                            // before anything is written.
                            if(!text.equals("") && !senderTitle.equals("") && !senderName.equals("")) {

                                if (prefs.getBoolean("saveWhatsapp", false)) {
                                    saveNotification("whatsapp", senderTitle, senderName, text);
                                }
                            }
                        }
                    }
                }
            }

            // This uses contains rather than equals, so any package name that includes this string
            // is routed here. The title and text are passed unparsed and may be empty.
            if(packageName.contains("com.instagram"))
            {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                boolean saveInstagram = prefs.getBoolean("saveInstagram", false);

                if(saveInstagram)
                {
                    if (text != null) {
                        saveInstagramMessage(title, text);
                    }
                }
            }
        }

        System.out.println("Notifi: ===============END==========");
    }

    /**
     * Also trims surrounding whitespace, and the argument must be non-null because replaceAll is
     * called on it directly.
     */
    public final String stripDirectionMarks(String message)
    {
        // Removes left-to-right (\u200E) and right-to-left (\u200F) marks
        return message.replaceAll("\\u200E", "").replaceAll("\\u200F", "").trim();
    }

    /**
     * Removals are ignored, so stored messages stay in the database after their notification is
     * dismissed.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    public final void saveInstagramMessage(String title, String text) {
        String sender = title;
        String message = text;

        // The split is on colon-space. Three or more pieces take the second as sender and the last
        // as message, so "x: Ana: hi" gives sender "Ana" and message "hi". Two pieces give sender
        // and message in order. With fewer, the title and the whole text are kept.
        String[] senderArray = text.split(": ");
        if (senderArray.length > 2) {
            sender = senderArray[1];
            message = senderArray[senderArray.length - 1];
        } else {
            if (senderArray.length > 1) {
                sender = senderArray[0];
                message = senderArray[1];
            }
        }

        // The sender is also used as the conversation title, so each sender gets its own
        // conversation under this platform code.
        saveNotification("instagram", sender, sender, message);
    }

    public final void saveNotification(String serviceCode, String senderTitle, String senderName, String text) {
        System.out.println("Notifi: before save 1");
        // Conversations are looked up by the pair of platform code and title, and a null result
        // means none exists yet.
        ConversationRecord conversationRecord = AppDatabase.getInstance(context).getConversationDao().findByPlatformAndTitle(serviceCode, senderTitle);
        long conversationId = 0L;

        if (conversationRecord != null) {
            System.out.println("Notifi: before update");

            // If the text equals the conversation's latest subtitle, nothing is stored. Repeated
            // notifications with unchanged text are dropped, and so is a genuinely repeated
            // message.
            if (conversationRecord.subtitle.equals(text)) {

                return;
            }

            // Reusing the existing id makes the new message join this conversation.
            conversationId = conversationRecord.id;

            conversationRecord.subtitle = text;
            conversationRecord.lastUpdated = new Date();
            AppDatabase.getInstance(context).getConversationDao().update(conversationRecord);
        } else {
            System.out.println("Notifi: before create");
            conversationRecord = new ConversationRecord();
            conversationRecord.platform = serviceCode;
            conversationRecord.title = senderTitle;
            conversationRecord.subtitle = text;
            conversationRecord.lastUpdated = new Date();

            // The long returned by insert becomes the conversation id that the message row refers
            // to.
            conversationId = AppDatabase.getInstance(context).getConversationDao().insert(conversationRecord);
        }

        // Every call that gets past the duplicate check appends exactly one message row.
        MessageObject message = new MessageObject();
        message.conversationId = conversationId;
        message.sender = senderName;
        message.text = text;
        message.created = new Date();

        AppDatabase.getInstance(context).getMessageDao().insert(message);
    }
}
