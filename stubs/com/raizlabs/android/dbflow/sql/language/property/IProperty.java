// Stand-in for DBFlow (not served by any registry): a column or expression that can be selected.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty<P extends IProperty> {

    /**
     * The SQL text of the column (quoted) or expression.
     */
    String getQuery();
}
