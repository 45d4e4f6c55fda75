/*
 * Provides one process-wide Room database for conversations and messages, built lazily on the
 * first getInstance call. The conversation DAO comes from the generated subclass. The message DAO
 * is created here and cached in a field of that subclass under its lock. Building registers an
 * empty create callback, the version 1 to 2 migration, destructive fallback and main-thread
 * queries.
 */
package com.rennolia.deletedmessages.persistence;

import android.content.Context;

import app.messages.dao.ConversationDao;
import app.messages.dao.MessageDao;
import app.messages.dao.MessageDaoImpl;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Volatile so a thread that sees a non-null reference also sees the fully built database.
     */
    public static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // Second check under the class lock stops two concurrent first callers from each
                // building a database; using the application context keeps the instance from
                // holding the caller's context.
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
        // The cast succeeds only because Room's builder returns the generated AppDatabase_Impl;
        // any other subclass would throw ClassCastException here.
        AppDatabase_Impl impl = (AppDatabase_Impl) this;
        MessageDao dao;
        // At most one MessageDaoImpl is created per database, even with concurrent first calls.
        if (impl.messageDao != null) {
            dao = impl.messageDao;
        } else {
            synchronized (impl) {
                if (impl.messageDao == null) {
                    impl.messageDao = new MessageDaoImpl(impl);
                }
                dao = impl.messageDao;
            }
        }
        return dao;
    }


    public static AppDatabase buildDatabase(final Context context) {
        RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(context, AppDatabase.class, "DMR_DB");
        // Callback that does nothing when the database is created.
        RoomDatabase.Callback callback = new RoomDatabase.Callback() {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }
        };
        databaseBuilder.addCallback(callback);
        databaseBuilder.addMigrations(MIGRATION_1_2);
        // Any version change without a registered migration path drops and recreates the tables,
        // losing stored rows; only 1 to 2 is covered.
        databaseBuilder.fallbackToDestructiveMigration();
        // Lets DAO calls run on the UI thread instead of Room throwing there.
        databaseBuilder.allowMainThreadQueries();
        return databaseBuilder.build();
        
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Version-1 rows get 'whatsapp' as their platform after the upgrade.
            database.execSQL("ALTER TABLE `ConversationObject` ADD COLUMN platform TEXT DEFAULT 'whatsapp'");
        }
    };
}
