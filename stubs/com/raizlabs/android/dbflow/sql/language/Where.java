// Stand-in for DBFlow (not served by any registry): a SELECT, DELETE or UPDATE on one table with its
// WHERE conditions (joined by AND) and ORDER BY, run through Android's SQLite with every value bound
// as a parameter. Rows are read into models by the table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final Class<T> table;
    private final String head;
    private final List<Object> headArgs;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private final StringBuilder orderBy = new StringBuilder();

    Where(Class<T> table, String head, List<Object> headArgs) {
        this.table = table;
        this.head = head;
        this.headArgs = headArgs;
    }

    Where<T> and(SQLCondition... conditions) {
        for (SQLCondition condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ")
                .append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        Cursor cursor = rawQuery("");
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        Cursor cursor = rawQuery(" LIMIT 1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /**
     * The number of rows matching the conditions (whatever columns were selected).
     */
    public long count() {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT COUNT(*) FROM " + FlowManager.getModelAdapter(table).getTableName() + whereClause(args);
        SQLiteStatement statement = FlowManager.getWritableDatabase().compileStatement(sql);
        try {
            QueryBuilder.bind(statement, args);
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    /**
     * Runs a DELETE or UPDATE.
     */
    public void query() {
        // Here query() only executes the statement and returns nothing, while DBFlow's query()
        // returns a Cursor.
        List<Object> args = new ArrayList<>(headArgs);
        SQLiteStatement statement = FlowManager.getWritableDatabase().compileStatement(head + whereClause(args));
        try {
            QueryBuilder.bind(statement, args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private String whereClause(List<Object> args) {
        if (conditions.isEmpty()) {
            return "";
        }
        StringBuilder clause = new StringBuilder(" WHERE ");
        conditions.appendConditionToQuery(clause, args);
        return clause.toString();
    }

    private Cursor rawQuery(String limit) {
        final List<Object> args = new ArrayList<>(headArgs);
        String sql = head + whereClause(args) + orderBy + limit;
        // Every value is bound as a parameter through this cursor factory, whereas DBFlow writes
        // condition values into the SQL text itself.
        return FlowManager.getWritableDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                QueryBuilder.bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }
}
