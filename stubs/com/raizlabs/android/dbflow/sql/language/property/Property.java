// Stand-in for DBFlow (not served by any registry): a table column, giving conditions on its value.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<T> extends BaseProperty<Property<T>> {

    public Property(Class<?> table, String columnName) {
        super(QueryBuilder.quoteIfNeeded(columnName));
    }

    /**
     * column = value (a null value matches no row).
     */
    public Condition eq(T value) {
        return new Condition(getQuery(), "=", value);
    }

    /**
     * column IS value (like eq, but a null value matches NULL).
     */
    public Condition is(T value) {
        return new Condition(getQuery(), "IS", value);
    }
}
