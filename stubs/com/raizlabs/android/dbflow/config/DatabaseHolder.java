// Stand-in for DBFlow (not served by any registry): the registry of one database (name and version
// from its @Database class) and the model adapters of its tables, keyed by model class.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseHolder {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private String databaseName;
    private int databaseVersion;

    protected void putDatabase(Class<?> databaseClass) {
        Database database = databaseClass.getAnnotation(Database.class);
        databaseName = database.name();
        databaseVersion = database.version();
    }

    protected void putModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public Collection<ModelAdapter<?>> getModelAdapters() {
        return modelAdapters.values();
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }
}
