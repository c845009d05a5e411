// Stand-in for DBFlow (not served by any registry): SQL functions usable as selected columns.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;

public class Method extends BaseProperty<Method> {

    private Method(String query) {
        super(query);
    }

    public static Method count() {
        return new Method("COUNT(*)");
    }
}
