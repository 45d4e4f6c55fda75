/*
 * Declares reads and writes of stored conversation records, keyed by a long id. Update comes from
 * BaseDao, and ConversationDaoImpl implements the methods with Room statements.
 */
package app.messages.dao;

import app.messages.entity.ConversationRecord;

import java.util.List;

public
interface ConversationDao extends BaseDao<ConversationRecord,Long> {
    public  long  insert(ConversationRecord conversationRecord);
    /**
     * Returns null when no row matches.
     */
    ConversationRecord findByPlatformAndTitle(String platform,String title);
    void  deleteById(long id);

    ConversationRecord findById(long id);
    /**
     * The time bound is exclusive in both methods. Older rows come back newest first and newer
     * rows oldest first.
     */
    List<ConversationRecord> findOlderMessages(String   platform, long time, int number);
    List<ConversationRecord> findNewerMessages(String   platform, long time, int number);

    List<ConversationRecord> findByPlatform(String platform,int number);
}
