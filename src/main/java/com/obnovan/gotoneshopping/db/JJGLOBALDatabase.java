/*
 * Declares to DBFlow, through its @Database annotation, a database named by NAME at schema version
 * VERSION.
 */
package com.obnovan.gotoneshopping.db;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = JJGLOBALDatabase.NAME, version = JJGLOBALDatabase.VERSION)
public class JJGLOBALDatabase {

    public static final String NAME = "JJGLOBAL";
    public static final int VERSION = 2;
}
