// Stand-in for DBFlow (not served by any registry): a SELECT or DELETE on one table, before its
// WHERE conditions.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;

public class From<T> extends Where<T> {

    From(Class<T> table, String head) {
        super(table, head, new ArrayList<Object>());
    }

    public Where<T> where(SQLCondition... conditions) {
        return and(conditions);
    }
}
