package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one table: where clauses are joined with AND, their values bound as parameters; a
 * later orderBy replaces an earlier one. execute() runs a select, or the delete it came from.
 */
public class From<T extends Model> {
    private final Class<T> table;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy, groupBy;

    From(Class<T> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From<T> where(String clause, Object... values) {
        where.append(where.length() == 0 ? "(" : " AND (").append(clause).append(")");
        for (Object v : values) args.add(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
        return this;
    }

    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From<T> groupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public List<T> execute() {
        String name = TableInfo.get(table).name;
        String[] values = args.toArray(new String[0]);
        List<T> rows = new ArrayList<>();
        if (delete) {
            ActiveAndroid.getDatabase().delete(name, where.length() == 0 ? null : where.toString(), values);
            // A delete returns this empty list, where ActiveAndroid's execute returns null.
            return rows;
        }
        try (Cursor cursor = ActiveAndroid.getDatabase().query(name, null, where.length() == 0 ? null : where.toString(),
                values, groupBy, null, orderBy)) {
            while (cursor.moveToNext()) rows.add(TableInfo.get(table).load(table, cursor));
        }
        return rows;
    }

    public T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
