// Stand-in for LitePal (bean storage in one SQLite database, a table per bean class): only the members this app calls.
package org.litepal;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Tables;

import java.util.Collection;
import java.util.List;

public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    /** Called once from the Application before any other member. */
    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static int count(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, Tables.table(db, modelClass));
    }

    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = getDatabase();
        return db.delete(Tables.table(db, modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Saves every bean in one transaction; false, with nothing kept, if any of them fails. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        SQLiteDatabase db = getDatabase();
        // Tables are made before the transaction, so a rollback cannot take one away again.
        for (T bean : collection) {
            Tables.table(db, bean.getClass());
        }
        db.beginTransaction();
        try {
            for (T bean : collection) {
                if (!bean.save()) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }
}
