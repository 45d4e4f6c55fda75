package com.rennolia.deletedmessages.persistence;

import android.content.Context;

import app.messages.dao.ConversationDao;
import app.messages.data.dao.ConversationDao_Impl;
import app.messages.dao.MessageDao;

import b.t.g;
import b.t.m;
import b.t.p;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  public volatile ConversationDao conversationDao;

  public volatile MessageDao messageDao;

  @Override
  public b.v.a.c_2 f(g config) {
    // The schema version 2 must equal the target of MIGRATION_1_2, or existing files cannot be
    // upgraded.
    final p _openCallback = new p(config, new p.a_2(2) {
      @Override
      public void a(b.v.a.b_2 _db) {
        // Fresh installs get the platform column here directly, so the migration never runs for
        // them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationObject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `last_message` TEXT, `platform` TEXT, `last_message_time` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageObject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversation_id` INTEGER NOT NULL, `sender` TEXT, `text` TEXT, `created` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row; the hash must match the first
        // string passed below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a8d0d84b56be401369761d773f861761')");
      }

      @Override
      public void b(b.v.a.b_2 _db) {
        // Drops both tables with all their rows.
        _db.execSQL("DROP TABLE IF EXISTS `ConversationObject`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageObject`");
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            // Any null entry in g makes this step throw.
            if (AppDatabase_Impl.this.g.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void c(b.v.a.b_2 _db) {
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.v.a.b_2 _db) {
        // Stores the opened database on the instance before l and the registered callbacks run
        // with it.
        AppDatabase_Impl.this.a_6 = _db;
        AppDatabase_Impl.this.l(_db);
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      public void e(b.v.a.b_2 _db) {
      }

      @Override
      public void f(b.v.a.b_2 _db) {
        a.a.b.a.b_2.A(_db);
      }

      @Override
      public p.b_2 g(b.v.a.b_2 _db) {
        // Expected columns must mirror the CREATE statements above: name, type, not-null flag and
        // primary key position. Any drift makes validation fail on every open.
        final HashMap<String, b.t.u.b_2.a_2> _columnsConversationObject = new HashMap<String, b.t.u.b_2.a_2>(5);
        _columnsConversationObject.put("id", new b.t.u.b_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsConversationObject.put("title", new b.t.u.b_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsConversationObject.put("last_message", new b.t.u.b_2.a_2("last_message", "TEXT", false, 0, null, 1));
        _columnsConversationObject.put("platform", new b.t.u.b_2.a_2("platform", "TEXT", false, 0, null, 1));
        _columnsConversationObject.put("last_message_time", new b.t.u.b_2.a_2("last_message_time", "INTEGER", false, 0, null, 1));
        final HashSet<b.t.u.b_2.b_3> _foreignKeysConversationObject = new HashSet<b.t.u.b_2.b_3>(0);
        final HashSet<b.t.u.b_2.d_2> _indicesConversationObject = new HashSet<b.t.u.b_2.d_2>(0);
        final b.t.u.b_2 _infoConversationObject = new b.t.u.b_2("ConversationObject", _columnsConversationObject, _foreignKeysConversationObject, _indicesConversationObject);
        final b.t.u.b_2 _existingConversationObject = b.t.u.b_2.a(_db, "ConversationObject");
        // A mismatch returns failure with the expected and found layouts in the message.
        if (! _infoConversationObject.equals(_existingConversationObject)) {
          return new p.b_2(false, "ConversationObject(com.rennolia.deletedmessages.persistence.entity.ConversationObject).\n"
                  + " Expected:\n" + _infoConversationObject + "\n"
                  + " Found:\n" + _existingConversationObject);
        }
        final HashMap<String, b.t.u.b_2.a_2> _columnsMessageObject = new HashMap<String, b.t.u.b_2.a_2>(5);
        _columnsMessageObject.put("id", new b.t.u.b_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsMessageObject.put("conversation_id", new b.t.u.b_2.a_2("conversation_id", "INTEGER", true, 0, null, 1));
        _columnsMessageObject.put("sender", new b.t.u.b_2.a_2("sender", "TEXT", false, 0, null, 1));
        _columnsMessageObject.put("text", new b.t.u.b_2.a_2("text", "TEXT", false, 0, null, 1));
        _columnsMessageObject.put("created", new b.t.u.b_2.a_2("created", "INTEGER", false, 0, null, 1));
        final HashSet<b.t.u.b_2.b_3> _foreignKeysMessageObject = new HashSet<b.t.u.b_2.b_3>(0);
        final HashSet<b.t.u.b_2.d_2> _indicesMessageObject = new HashSet<b.t.u.b_2.d_2>(0);
        final b.t.u.b_2 _infoMessageObject = new b.t.u.b_2("MessageObject", _columnsMessageObject, _foreignKeysMessageObject, _indicesMessageObject);
        final b.t.u.b_2 _existingMessageObject = b.t.u.b_2.a(_db, "MessageObject");
        // Checked only after ConversationObject passes; the first mismatch is the one reported.
        if (! _infoMessageObject.equals(_existingMessageObject)) {
          return new p.b_2(false, "MessageObject(com.rennolia.deletedmessages.persistence.entity.MessageObject).\n"
                  + " Expected:\n" + _infoMessageObject + "\n"
                  + " Found:\n" + _existingMessageObject);
        }
        return new p.b_2(true, null);
      }
    }, "a8d0d84b56be401369761d773f861761", "72bc693fa5e5f254dd7bb1df9c0e845e");
    final Context _context = config.b;
    final String _name = config.c;
    // A null context is rejected before the helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final b.v.a.c_2.b_2 _sqliteConfig = new b.v.a.c_2.b_2(_context, _name, _openCallback, false);
    final b.v.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public m e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are listed; a new table must be added here as well as in the create, validate
    // and clear steps.
    return new m(this, _shadowTablesMap, _viewTables, "ConversationObject","MessageObject");
  }

  @Override
  public void d() {
    super.a();
    final b.v.a.b_2 _db = c_4.w();
    try {
      // Both deletes run in one transaction, so the tables are cleared together.
      super.c();
      _db.execSQL("DELETE FROM `ConversationObject`");
      _db.execSQL("DELETE FROM `MessageObject`");
      super.q();
    } finally {
      // The transaction is ended even when a delete throws.
      super.g();
      _db.y("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so it is skipped when an outer one is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> h() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO uses type converters.
    _typeConvertersMap.put(ConversationDao.class, Collections.emptyList());
    _typeConvertersMap.put(MessageDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public ConversationDao getConversationDao() {
    // volatile plus the locked recheck ensures at most one ConversationDao_Impl per database.
    if (conversationDao != null) {
      return conversationDao;
    } else {
      synchronized(this) {
        if(conversationDao == null) {
          conversationDao = new ConversationDao_Impl(this);
        }
        return conversationDao;
      }
    }
  }

}
