// Stand-in for DBFlow (not served by any registry): the base of the generated <Model>_Adapter
// classes. Save, insert, update and delete of a model run through Android's SQLite with the
// adapter's statements and column values, all bound as parameters; the row is found by the
// adapter's primary-key condition.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToContentValues(ContentValues contentValues, T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    /**
     * Updates the model's row when one with its primary key exists, else inserts it.
     */
    public void save(T model) {
        SQLiteDatabase db = FlowManager.getWritableDatabase();
        db.beginTransaction();
        try {
            if (exists(model)) {
                update(model);
            } else {
                insert(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the new row id, or -1 when the insert failed.
     */
    public long insert(T model) {
        final SQLiteStatement statement = FlowManager.getWritableDatabase().compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(new DatabaseStatement() {
                @Override
                public void bindString(int index, String value) {
                    statement.bindString(index, value);
                }

                @Override
                public void bindNull(int index) {
                    statement.bindNull(index);
                }

                @Override
                public void bindLong(int index, long value) {
                    statement.bindLong(index, value);
                }
            }, model, 0);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * Rewrites every column of the row with the model's primary key; true when a row changed.
     */
    public boolean update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (String column : values.keySet()) {
            if (!args.isEmpty()) {
                sql.append(", ");
            }
            sql.append(QueryBuilder.quoteIfNeeded(column)).append(" = ?");
            args.add(values.get(column));
        }
        sql.append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
        return execute(sql.toString(), args) > 0;
    }

    /**
     * Deletes the row with the model's primary key; true when a row was deleted.
     */
    public boolean delete(T model) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(getTableName()).append(" WHERE ");
        List<Object> args = new ArrayList<>();
        getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
        return execute(sql.toString(), args) > 0;
    }

    private int execute(String sql, List<Object> args) {
        SQLiteStatement statement = FlowManager.getWritableDatabase().compileStatement(sql);
        try {
            QueryBuilder.bind(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
