// Stand-in for LitePal (a query built as a chain: where, select, order, limit, then find): only the members this app calls.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.Tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private String[] columns;
    private String[] conditions;
    private String orderBy;
    private String limit;

    /** conditions[0] is the where clause; the rest are the values bound to its ? marks. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** Only these columns are read; the other fields keep their default value. */
    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = Tables.table(db, modelClass);
        String[] select = null;
        if (columns != null) {
            select = Arrays.copyOf(columns, columns.length + 1);
            select[columns.length] = "id";
        }
        String selection = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(table, select, selection, args, null, null, orderBy == null ? "id" : orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add(Tables.read(cursor, modelClass));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
