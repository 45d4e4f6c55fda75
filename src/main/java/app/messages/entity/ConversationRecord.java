package app.messages.entity;

import java.util.Date;

public class ConversationRecord {
    public long id;
    public String title;
    public String subtitle;
    public Date lastUpdated;
    public String imageUrl;

    /**
     * Equality depends on id alone; title, subtitle, dates and image are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        ConversationRecord o = (ConversationRecord)obj;
        return id == o.id;
    }
}
