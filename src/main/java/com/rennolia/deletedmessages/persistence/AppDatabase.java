package com.rennolia.deletedmessages.persistence;

import android.content.Context;

import app.messages.dao.ConversationDao;
import app.messages.dao.MessageDao;
import app.messages.data.dao.MessageDao_Impl;

import b.t.o;

import java.util.ArrayList;

public abstract class AppDatabase extends o {

    public static AppDatabase instance;

    /**
     * Double-checked creation; the application context is used so the singleton does not keep the
     * caller's context, such as an Activity, alive.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public abstract ConversationDao getConversationDao();

    // The DAO is cached on the generated implementation.
    public MessageDao getMessageDao() {
        // Assumes this is AppDatabase_Impl; any other subclass fails here with ClassCastException.
        AppDatabase_Impl impl = (AppDatabase_Impl) this;
        MessageDao dao;
        // At most one MessageDao_Impl is created per database, even with concurrent first calls.
        if (impl.messageDao != null) {
            dao = impl.messageDao;
        } else {
            synchronized (impl) {
                if (impl.messageDao == null) {
                    impl.messageDao = new MessageDao_Impl(impl);
                }
                dao = impl.messageDao;
            }
        }
        return dao;
    }


    public static AppDatabase buildDatabase(final Context context) {
        o.a_2 databaseBuilder = a.a.b.a.b_2.y(context, AppDatabase.class, "DMR_DB");
        // Callback that does nothing when the database is created.
        o.b_2 callback = new o.b_2() {
            @Override
            public void a(b.v.a.b_2 db) {
            }
        };
        // The callback list is created on first use.
        if (databaseBuilder.d == null) {
            databaseBuilder.d = new ArrayList<>();
        }
        databaseBuilder.d.add(callback);
        databaseBuilder.a(MIGRATION_1_2);
        // Builder options set directly on its fields.
        databaseBuilder.j = false;
        databaseBuilder.k = true;
        databaseBuilder.h = true;
        return (AppDatabase) databaseBuilder.b();
        
    }

    public static final b.t.t.a_2 MIGRATION_1_2 = new b.t.t.a_2(1, 2) {
        @Override
        public void a(b.v.a.b_2 database) {
            // Only files still at version 1 run this; rows existing before the upgrade get
            // 'whatsapp' in the new column.
            database.execSQL("ALTER TABLE `ConversationObject` ADD COLUMN platform TEXT DEFAULT 'whatsapp'");
        }
    };
}
