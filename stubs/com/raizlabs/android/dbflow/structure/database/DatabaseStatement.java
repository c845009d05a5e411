// Stand-in for DBFlow (not served by any registry): the compiled INSERT the generated adapters bind
// a model's values to, by 1-based position.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {

    void bindString(int index, String value);

    void bindNull(int index);

    void bindLong(int index, long value);
}
