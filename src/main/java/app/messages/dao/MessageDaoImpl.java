/*
 * Data access for MessageObject rows: insert, update, delete by conversation, and three limited
 * reads of a conversation's messages ordered by creation time. Each write runs in its own
 * transaction, and endTransaction commits it only if the statement returned without throwing. Each
 * read binds its arguments to a pooled query, maps every cursor row to a new MessageObject, and
 * releases the cursor and query in finally. created passes through DateConverter in both
 * directions. A null sender, text or created is written as SQL NULL and read back as null.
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
import app.messages.entity.MessageObject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MessageDaoImpl implements MessageDao {
  /**
   * Database that supplies the transactions, the pooled queries and the shared statement for every
   * call here.
   */
  public final RoomDatabase __db;

  /**
   * Converts created to a long when binding and back to a Date when reading, so the stored value
   * and query bounds share its representation.
   */
  public final DateConverter __dateConverter = new DateConverter();

  public final EntityInsertionAdapter<MessageObject> __insertionAdapterOfMessageObject;

  public final EntityDeletionOrUpdateAdapter<MessageObject> __updateAdapterOfMessageObject;

  /**
   * Compiled once and reused across calls through acquire and release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByConversationId;

  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageObject = new EntityInsertionAdapter<MessageObject>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL instead of 0. Any other id is inserted as given, and a
        // constraint conflict aborts the statement.
        return "INSERT OR ABORT INTO `MessageObject` (`id`,`conversation_id`,`sender`,`text`,`created`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageObject value) {
        // Bind positions 1 to 5 follow the column list in createQuery, so the two must change
        // together.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.conversationId);
        if (value.sender == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sender);
        }
        if (value.text == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.text);
        }
        final Long _tmp;
        // A null Long from the converter is bound as NULL.
        _tmp = __dateConverter.toLong(value.created);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    this.__updateAdapterOfMessageObject = new EntityDeletionOrUpdateAdapter<MessageObject>(__db) {
      @Override
      public String createQuery() {
        // SET id and WHERE id are both bound from value.id, so the row keeps its id. If no row has
        // that id, nothing changes.
        return "UPDATE OR ABORT `MessageObject` SET `id` = ?,`conversation_id` = ?,`sender` = ?,`text` = ?,`created` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageObject value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.conversationId);
        if (value.sender == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sender);
        }
        if (value.text == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.text);
        }
        final Long _tmp;
        _tmp = __dateConverter.toLong(value.created);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // Position 6 is the WHERE key.
        stmt.bindLong(6, value.id);
      }
    };
    this.__preparedStmtOfDeleteByConversationId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every message of the conversation; a conversation with no rows just deletes
        // nothing.
        final String _query = "DELETE FROM MessageObject WHERE conversation_id=(?)";
        return _query;
      }
    };
  }

  @Override
  public void update(final MessageObject row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageObject.handle(row);
      // If handle throws, this line is skipped and endTransaction rolls the update back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByConversationId(final long conversationID) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached statement unless another caller holds it. Arguments are bound
    // before the transaction begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConversationId.acquire();
    _stmt.bindLong(1, conversationID);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // hand the shared statement back if it is the cached one
      __preparedStmtOfDeleteByConversationId.release(_stmt);
    }
  }

  @Override
  public void insert(final MessageObject row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An ABORT conflict throws here, skipping the success mark, so endTransaction rolls back and
      // the exception reaches the caller.
      __insertionAdapterOfMessageObject.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MessageObject> findLatest(final long conversationID, final int limit) {
    // Newest first: up to limit messages of the conversation with the largest created values.
    // SQLite sorts NULL as the smallest value, so rows without a date come last.
    final String _sql = "SELECT * FROM MessageObject Where conversation_id=(?) Order By created DESC LIMIT (?)";
    // Pooled query with room for two arguments; it is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationID);
    _argIndex = 2;
    // SQLite treats a negative LIMIT as no limit, so limit -1 returns every matching row.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // false keeps the live cursor instead of copying it into memory, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order of SELECT * columns does not matter, and a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      // The list is sized from the row count, so an empty result gives an empty list, never null.
      final List<MessageObject> _result = new ArrayList<MessageObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageObject _item;
        _item = new MessageObject();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.conversationId = _cursor.getLong(_cursorIndexOfConversationId);
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _item.sender = null;
        } else {
          _item.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        final Long _tmp;
        // The null check runs first because getLong on NULL yields 0; without it the date would be
        // built from 0 instead of staying null.
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreated);
        }
        _item.created = __dateConverter.toDate(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before its query goes back to the pool, and both happen even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageObject> findNewerThan(final long conversationID, final long start, final int limit) {
    // Strictly after start, oldest first. With messages at 1000, 1500 and 2000, start 1000 and
    // limit 1 return only the 1500 one. NULL created never matches.
    final String _sql = "SELECT * FROM MessageObject Where conversation_id=(?) and created > (?) Order By created ASC LIMIT (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationID);
    _argIndex = 2;
    // start is compared with the stored long, so it must use the converter's representation of a
    // date.
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      // Same row mapping as findLatest, with the same null handling for each nullable column.
      final List<MessageObject> _result = new ArrayList<MessageObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageObject _item;
        _item = new MessageObject();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.conversationId = _cursor.getLong(_cursorIndexOfConversationId);
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _item.sender = null;
        } else {
          _item.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreated);
        }
        _item.created = __dateConverter.toDate(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageObject> findOlderThan(final long conversationID, final long start, final int limit) {
    // Strictly before start, newest first. With messages at 500, 800 and 1000, start 1000 and
    // limit 2 return 800 and then 500.
    final String _sql = "SELECT * FROM MessageObject Where conversation_id=(?) and created < (?) Order By created DESC LIMIT (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationID);
    _argIndex = 2;
    // Binding the oldest loaded message's created value here fetches the next older page without
    // repeating it, because the comparison is strict.
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      // Rows come back in the query's DESC order, and the loop keeps that order.
      final List<MessageObject> _result = new ArrayList<MessageObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageObject _item;
        _item = new MessageObject();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.conversationId = _cursor.getLong(_cursorIndexOfConversationId);
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _item.sender = null;
        } else {
          _item.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreated);
        }
        _item.created = __dateConverter.toDate(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the other reads: cursor first, then query release.
      _cursor.close();
      _statement.release();
    }
  }
}
