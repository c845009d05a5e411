// Stand-in for DBFlow (not served by any registry): SELECT of the given columns (all when none).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final String columns;

    public Select(IProperty... properties) {
        StringBuilder builder = new StringBuilder();
        for (IProperty property : properties) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(property.getQuery());
        }
        columns = builder.length() == 0 ? "*" : builder.toString();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, "SELECT " + columns + " FROM " + FlowManager.getModelAdapter(table).getTableName());
    }
}
