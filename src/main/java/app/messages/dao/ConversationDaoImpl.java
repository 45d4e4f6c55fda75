/*
 * Stores and reads conversation rows through Room's low-level APIs. The constructor builds one
 * insertion adapter, one update adapter and one shared delete statement over a single
 * RoomDatabase. Each write runs inside a transaction that is marked successful only if the
 * statement returns normally. Each read binds its arguments into a pooled RoomSQLiteQuery and runs
 * it with DBUtil.query. It maps every row into a new ConversationRecord, then closes the cursor
 * and releases the query in a finally block.
 */
package app.messages.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.DateConverter;
import app.messages.entity.ConversationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps ConversationRecord to the ConversationObject table. subtitle is stored in last_message and
 * lastUpdated in last_message_time, as a long through DateConverter.
 */
public final class ConversationDaoImpl implements ConversationDao {
    /**
     * Every method calls assertNotSuspendingTransaction on this before its transaction or query.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ConversationRecord> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<ConversationRecord> updateAdapter;
    public final SharedSQLiteStatement deleteStatement;
    /**
     * The binds and the reads share this converter: toLong when writing last_message_time, toDate
     * when reading it back.
     */
    public final DateConverter typeConverter = new DateConverter();

    public ConversationDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ConversationRecord>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, which leaves the key for the database
                // to fill in; any other id is inserted as given. OR ABORT makes a constraint
                // failure throw and undo this statement.
                return "INSERT OR ABORT INTO `ConversationObject` (`id`,`title`,`last_message`,`platform`,`last_message_time`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ConversationRecord value) {
                // Parameters 1 to 5 follow the column list in the query: id, title, last_message,
                // platform, last_message_time.
                statement.bindLong(1, value.id);
                if (value.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.title);
                }
                if (value.subtitle == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.subtitle);
                }
                if (value.platform == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.platform);
                }

                // If the converter returns null, the column is bound as SQL NULL rather than a
                // number.
                final Long _tmp =
                        typeConverter.toLong(value.lastUpdated);
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConversationRecord>(database) {
            @Override
            public String createQuery() {
                // The row is found by its current id (parameter 6), and id is rewritten with the
                // same value (parameter 1), so the key never changes. A record whose id matches no
                // row updates nothing and does not throw.
                return "UPDATE OR ABORT `ConversationObject` SET `id` = ?,`title` = ?,`last_message` = ?,`platform` = ?,`last_message_time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ConversationRecord value) {
                statement.bindLong(1, value.id);
                if (value.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.title);
                }
                if (value.subtitle == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.subtitle);
                }
                if (value.platform == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.platform);
                }

                final Long _tmp =
                        typeConverter.toLong(value.lastUpdated);
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                // The WHERE id is bound from the same field as parameter 1.
                statement.bindLong(6, value.id);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // SharedSQLiteStatement lets deleteById reuse this one compiled statement through
                // acquire and release.
                final String _query = "DELETE FROM ConversationObject WHERE id=(?)";
                return _query;
            }
        };
    }

    @Override
    public void update(final ConversationRecord t) {
        // setTransactionSuccessful() is reached only when the update returns normally.
        // endTransaction() runs on every path, including after a throw.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds t through the bind method above and executes the update. The count of
            // changed rows is ignored.
            updateAdapter.handle(t);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insert(final ConversationRecord conversationRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insertAndReturnId releases the shared statement on every path; a failure is
            // rethrown, so setTransactionSuccessful() is skipped.
            final long _result = insertionAdapter.insertAndReturnId(conversationRecord);
            database.setTransactionSuccessful();
            // The return sits inside try, so the finally block still ends the transaction,
            // committing it, before the caller gets the id.
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteById(final long id) {
        database.assertNotSuspendingTransaction();
        // The id is bound before beginTransaction(). release() gives the statement back after
        // endTransaction() in the finally block, even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            // Deleting an id that has no row changes nothing and is not an error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public ConversationRecord findByPlatformAndTitle(final String platform, final String title) {
        // In SQL, platform = NULL is never true, so a null platform or title always yields null.
        // Limit 1 caps the result at one row, but without ORDER BY the query does not fix which of
        // several matches comes back.
        final String _sql = "SELECT * FROM ConversationObject Where platform=(?) and title=(?) Limit 1";
        int _argCount = 2;
        // The pooled query is sized for two arguments and must be released, which the finally
        // block does after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (platform == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, platform);
        }
        _argIndex = 2;
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        database.assertNotSuspendingTransaction();
        // maybeCopy is false and no cancellation signal is passed, so the cursor is read directly.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // A missing column throws here, and the finally block still closes the cursor and
            // releases the query.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
            final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
            final ConversationRecord _result;
            // On an empty cursor moveToFirst is false, and the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new ConversationRecord();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfLastMessage)) {
                    _result.subtitle = null;
                } else {
                    _result.subtitle = _cursor.getString(_cursorIndexOfLastMessage);
                }
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                    _result.platform = null;
                } else {
                    _result.platform = _cursor.getString(_cursorIndexOfPlatform);
                }
                // A boxed Long keeps a NULL time as null, rather than 0, before toDate.
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastMessageTime);
                }
                _result.lastUpdated = typeConverter.toDate(_tmp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ConversationRecord> findOlderMessages(final String platform, final long time,
            final int number) {
        // Takes rows strictly before time, newest first, at most number of them. For example, with
        // times 100, 200 and 300, time 250 and number 1, only the 200 row comes back. In SQLite a
        // negative LIMIT means no limit.
        final String _sql = "SELECT * FROM ConversationObject Where last_message_time < (?) and platform=(?) Order By last_message_time DESC LIMIT (?)";
        int _argCount = 3;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // time is compared raw with the stored column, so it must be in the unit
        // DateConverter.toLong writes.
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        if (platform == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, platform);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, number);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
            final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
            final List<ConversationRecord> _result =
                    new ArrayList<ConversationRecord>(_cursor.getCount());
            // moveToNext starts before the first row and visits each row once. An empty cursor
            // gives an empty list, never null.
            while (_cursor.moveToNext()) {
                final ConversationRecord _item;
                _item = new ConversationRecord();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfLastMessage)) {
                    _item.subtitle = null;
                } else {
                    _item.subtitle = _cursor.getString(_cursorIndexOfLastMessage);
                }
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                    _item.platform = null;
                } else {
                    _item.platform = _cursor.getString(_cursorIndexOfPlatform);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastMessageTime);
                }
                _item.lastUpdated = typeConverter.toDate(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ConversationRecord> findNewerMessages(final String platform, final long time,
            final int number) {
        // Takes rows strictly after time, oldest first. For example, with times 100, 200 and 300,
        // time 150 and number 1, the 200 row comes back. Passing a boundary row's time from either
        // method pages without repeating that row, but the strict comparison also skips other rows
        // with the same time.
        final String _sql = "SELECT * FROM ConversationObject Where last_message_time > (?) and platform=(?) Order By last_message_time ASC LIMIT (?)";
        int _argCount = 3;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        if (platform == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, platform);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, number);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
            final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
            final List<ConversationRecord> _result =
                    new ArrayList<ConversationRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ConversationRecord _item;
                _item = new ConversationRecord();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfLastMessage)) {
                    _item.subtitle = null;
                } else {
                    _item.subtitle = _cursor.getString(_cursorIndexOfLastMessage);
                }
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                    _item.platform = null;
                } else {
                    _item.platform = _cursor.getString(_cursorIndexOfPlatform);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastMessageTime);
                }
                _item.lastUpdated = typeConverter.toDate(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ConversationRecord findById(final long id) {
        // Only the first row is read, through moveToFirst. With no match the result is null.
        final String _sql = "SELECT * FROM ConversationObject WHERE id=(?)";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
            final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
            final ConversationRecord _result;
            if (_cursor.moveToFirst()) {
                _result = new ConversationRecord();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfLastMessage)) {
                    _result.subtitle = null;
                } else {
                    _result.subtitle = _cursor.getString(_cursorIndexOfLastMessage);
                }
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                    _result.platform = null;
                } else {
                    _result.platform = _cursor.getString(_cursorIndexOfPlatform);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastMessageTime);
                }
                _result.lastUpdated = typeConverter.toDate(_tmp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ConversationRecord> findByPlatform(final String platform, final int number) {
        // Newest first, up to number rows. A null platform matches nothing and gives an empty
        // list.
        final String _sql = "SELECT * FROM ConversationObject Where platform=(?) Order By last_message_time DESC LIMIT (?)";
        int _argCount = 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (platform == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, platform);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, number);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
            final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
            final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
            final List<ConversationRecord> _result =
                    new ArrayList<ConversationRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ConversationRecord _item;
                _item = new ConversationRecord();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfLastMessage)) {
                    _item.subtitle = null;
                } else {
                    _item.subtitle = _cursor.getString(_cursorIndexOfLastMessage);
                }
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                    _item.platform = null;
                } else {
                    _item.platform = _cursor.getString(_cursorIndexOfPlatform);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastMessageTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastMessageTime);
                }
                _item.lastUpdated = typeConverter.toDate(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
