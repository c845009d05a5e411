// Stand-in for DBFlow (not served by any registry): only the column-name converter the generated
// _Table classes declare.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider {

    public interface PropertyConverter {

        IProperty fromName(String columnName);
    }
}
