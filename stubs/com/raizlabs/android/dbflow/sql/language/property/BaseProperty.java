// Stand-in for DBFlow (not served by any registry): a column or expression by its SQL text.
package com.raizlabs.android.dbflow.sql.language.property;

public class BaseProperty<P extends BaseProperty> implements IProperty<P> {

    private final String query;

    protected BaseProperty(String query) {
        this.query = query;
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return query;
    }
}
