// Stand-in for DBFlow (not served by any registry): quoting of names and binding of a statement's
// values as typed parameters (NULL, integer, real, blob or text).
package com.raizlabs.android.dbflow.sql;

import android.database.sqlite.SQLiteProgram;

import java.util.List;

public class QueryBuilder {

    /**
     * Wraps a name in backticks unless it already is.
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }

    /**
     * Binds args to the program's parameters 1..n in order.
     */
    public static void bind(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            int index = i + 1;
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Double || value instanceof Float) {
                program.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                program.bindLong(index, (Boolean) value ? 1 : 0);
            } else if (value instanceof byte[]) {
                program.bindBlob(index, (byte[]) value);
            } else {
                program.bindString(index, value.toString());
            }
        }
    }
}
