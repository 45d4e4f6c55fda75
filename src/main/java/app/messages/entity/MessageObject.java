/*
 * Mutable message row that MessageDaoImpl binds from and fills on reads.
 */
package app.messages.entity;

import java.util.Date;

public class MessageObject {
    public int id;
    public String sender;
    public long conversationId;
    public String text;
    public Date created;
}
