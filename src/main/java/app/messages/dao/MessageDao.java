/*
 * Declares storage operations for messages inside a conversation. They are addressed by the
 * conversation's long id, with paging on either side of a time value, and update comes from
 * BaseDao.
 */
package app.messages.dao;

import app.messages.entity.MessageObject;

import java.util.List;

public
interface MessageDao extends BaseDao<MessageObject, Long> {
    public void insert(MessageObject messageObject);

    List<MessageObject> findLatest(long conversationId, int num);
    void  deleteByConversationId(long conversationId);

    List<MessageObject> findNewerThan(long conversationId, long time,int number);
    List<MessageObject> findOlderThan(long conversationId, long time,int number);
}
