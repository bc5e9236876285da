// Stand-in for LitePal (base of the stored beans: save, update and delete of one row): only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

/**
 * A bean's row lives in the table named after its class; {@link Tables} maps its fields to the
 * columns. baseObjId is the row id once the bean was saved or read.
 */
public class LitePalSupport {

    long baseObjId;

    /** Inserts the bean, or rewrites its row when it was saved or read before. */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = Tables.table(db, getClass());
            ContentValues values = Tables.values(this, false);
            if (baseObjId > 0) {
                return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insertOrThrow(table, null, values);
            Tables.assignId(this, id);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /** Writes the fields holding other than their default value (null, 0, false) to row id. */
    public int update(long id) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = Tables.table(db, getClass());
        ContentValues values = Tables.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(table, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the bean's row; it counts as unsaved afterwards. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        SQLiteDatabase db = LitePal.getDatabase();
        int rows = db.delete(Tables.table(db, getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        Tables.assignId(this, 0);
        return rows;
    }
}
