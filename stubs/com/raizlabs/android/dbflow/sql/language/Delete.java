// Stand-in for DBFlow (not served by any registry): deleting every row of a table.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public static <T> void table(Class<T> table) {
        SQLite.delete(table).query();
    }
}
