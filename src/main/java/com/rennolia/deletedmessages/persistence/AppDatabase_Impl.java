/*
 * Implements the database for schema version 2 with tables ConversationObject and MessageObject.
 * createOpenHelper passes a delegate that creates, drops, validates and opens those tables, and it
 * passes the identity hashes Room compares on open. The invalidation tracker watches both tables,
 * and clearAllTables empties them and then compacts the file. Both DAOs are created lazily, once
 * each, and held in volatile fields; the message DAO is filled in by AppDatabase.getMessageDao
 * through the public messageDao field.
 */
package com.rennolia.deletedmessages.persistence;

import android.content.Context;

import app.messages.dao.ConversationDao;
import app.messages.dao.ConversationDaoImpl;
import app.messages.dao.MessageDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Created by getConversationDao on first use and reused afterwards.
   */
  public volatile ConversationDao conversationDao;

  /**
   * Written only by AppDatabase.getMessageDao, which locks on this instance just as
   * getConversationDao does.
   */
  public volatile MessageDao messageDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's 2 is the schema version the helper opens and migrates to.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ConversationObject is version 2's shape: platform is a plain nullable TEXT column with
        // no default.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationObject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `last_message` TEXT, `platform` TEXT, `last_message_time` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageObject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversation_id` INTEGER NOT NULL, `sender` TEXT, `text` TEXT, `created` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash matches the first hash passed to RoomOpenHelper below; Room
        // checks it on later opens to detect a changed schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a8d0d84b56be401369761d773f861761')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this during destructive fallback, before createAllTables rebuilds both
        // tables.
        _db.execSQL("DROP TABLE IF EXISTS `ConversationObject`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageObject`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // Any null entry in mCallbacks makes this step throw.
            if (AppDatabase_Impl.this.mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs each registered callback once the file is first created, including the empty one
        // added in buildDatabase.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database on the instance before internalInitInvalidationTracker and the
        // registered callbacks run with it.
        AppDatabase_Impl.this.mDatabase = _db;
        // The tracker needs the open database to set up its change tracking before any callback
        // can query or write.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migration steps change tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsConversationObject = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, affinity, not-null flag, primary-key position, default value
        // and source; for example, id is not null with key position 1, while title has position 0
        // and is not part of the key.
        _columnsConversationObject.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsConversationObject.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsConversationObject.put("last_message", new TableInfo.Column("last_message", "TEXT", false, 0, null, 1));
        _columnsConversationObject.put("platform", new TableInfo.Column("platform", "TEXT", false, 0, null, 1));
        _columnsConversationObject.put("last_message_time", new TableInfo.Column("last_message_time", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationObject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationObject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationObject = new TableInfo("ConversationObject", _columnsConversationObject, _foreignKeysConversationObject, _indicesConversationObject);
        final TableInfo _existingConversationObject = TableInfo.read(_db, "ConversationObject");
        // On a mismatch the result carries the expected and found layouts, and Room refuses to
        // open the database with that message.
        if (! _infoConversationObject.equals(_existingConversationObject)) {
          return new RoomOpenHelper.ValidationResult(false, "ConversationObject(com.rennolia.deletedmessages.persistence.entity.ConversationObject).\n"
                  + " Expected:\n" + _infoConversationObject + "\n"
                  + " Found:\n" + _existingConversationObject);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageObject = new HashMap<String, TableInfo.Column>(5);
        _columnsMessageObject.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMessageObject.put("conversation_id", new TableInfo.Column("conversation_id", "INTEGER", true, 0, null, 1));
        _columnsMessageObject.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, 1));
        _columnsMessageObject.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsMessageObject.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageObject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageObject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageObject = new TableInfo("MessageObject", _columnsMessageObject, _foreignKeysMessageObject, _indicesMessageObject);
        final TableInfo _existingMessageObject = TableInfo.read(_db, "MessageObject");
        if (! _infoMessageObject.equals(_existingMessageObject)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageObject(com.rennolia.deletedmessages.persistence.entity.MessageObject).\n"
                  + " Expected:\n" + _infoMessageObject + "\n"
                  + " Found:\n" + _existingMessageObject);
        }
        // Both tables matched, so the open continues.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a8d0d84b56be401369761d773f861761", "72bc693fa5e5f254dd7bb1df9c0e845e");
    final Context _context = config.context;
    final String _name = config.name;
    // A null name is accepted here and gives an in-memory database, but a context is required.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    // The factory from the builder's configuration makes the real SQLite helper, with the delegate
    // wired in through _openCallback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views, so observers are notified only about writes to these two tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConversationObject","MessageObject");
  }

  @Override
  public void clearAllTables() {
    // Applies Room's main-thread check, which the builder's allowMainThreadQueries setting
    // relaxes.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ConversationObject`");
      _db.execSQL("DELETE FROM `MessageObject`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages into the main file so VACUUM can shrink it;
      // the cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an outer transaction is still
      // open after this one ends.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO needs type converters, so each maps to an empty list.
    _typeConvertersMap.put(ConversationDao.class, Collections.emptyList());
    _typeConvertersMap.put(MessageDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public ConversationDao getConversationDao() {
    // volatile plus the locked recheck ensures at most one ConversationDaoImpl per database.
    if (conversationDao != null) {
      return conversationDao;
    } else {
      synchronized(this) {
        if(conversationDao == null) {
          conversationDao = new ConversationDaoImpl(this);
        }
        return conversationDao;
      }
    }
  }

}
