// Stand-in for DBFlow (not served by any registry): a piece of a WHERE or SET clause whose values
// go out as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

    /**
     * Appends the SQL with a "?" for each value and adds the values to args in the same order.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
