// Stand-in for DBFlow (not served by any registry): entry points for DELETE and UPDATE statements.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Only delete and update exist in this stub; DBFlow's SQLite also has select and insert entry
 * points.
 */
public class SQLite {

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(table, "DELETE FROM " + FlowManager.getModelAdapter(table).getTableName());
    }

    public static <T> Set<T> update(Class<T> table) {
        return new Set<>(table);
    }

    /**
     * UPDATE table SET the given column conditions (each "column = value").
     */
    public static class Set<T> {

        private final Class<T> table;
        private final List<SQLCondition> assignments = new ArrayList<>();

        Set(Class<T> table) {
            this.table = table;
        }

        public Set<T> set(SQLCondition... conditions) {
            for (SQLCondition condition : conditions) {
                assignments.add(condition);
            }
            return this;
        }

        public Where<T> where(SQLCondition... conditions) {
            StringBuilder head = new StringBuilder("UPDATE ").append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ");
            List<Object> args = new ArrayList<>();
            for (int i = 0; i < assignments.size(); i++) {
                if (i > 0) {
                    head.append(", ");
                }
                assignments.get(i).appendConditionToQuery(head, args);
            }
            return new Where<>(table, head.toString(), args).and(conditions);
        }
    }
}
