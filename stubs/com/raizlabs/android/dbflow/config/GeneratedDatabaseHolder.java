// Stand-in for the registry DBFlow's annotation processor generates (DBFlow is not served by any
// registry): ties the app's @Database class to the generated model adapters of its two tables.
package com.raizlabs.android.dbflow.config;

import com.obnovan.gotoneshopping.capability.models.MessageCenterInfo_Adapter;
import com.obnovan.gotoneshopping.capability.models.NotificationInfo_Adapter;
import com.obnovan.gotoneshopping.db.JJGLOBALDatabase;

public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        putDatabase(JJGLOBALDatabase.class);
        putModelAdapter(new MessageCenterInfo_Adapter(this));
        putModelAdapter(new NotificationInfo_Adapter(this));
    }
}
