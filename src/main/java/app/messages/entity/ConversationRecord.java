/*
 * Conversation summary whose equality and hash use only id, so records with the same id but a
 * different title or time count as equal in sets and maps.
 */
package app.messages.entity;

import java.util.Date;

public class ConversationRecord {
    public long id;
    public String title;
    public String subtitle;
    public Date lastUpdated;
    public String platform;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ConversationRecord))
            return false;
        ConversationRecord o = (ConversationRecord)obj;
        return id == o.id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
