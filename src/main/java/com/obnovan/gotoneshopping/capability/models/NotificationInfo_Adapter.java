/*
 * Maps NotificationInfo to the NotificationInfo SQLite table for DBFlow. All five fields are
 * strings. The bind methods write them in one fixed column order, loadFromCursor reads them back
 * by column name, and rows are located by the time column, the primary key. The bind indexes, the
 * insert query and the creation query must keep the same column order.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class NotificationInfo_Adapter extends ModelAdapter<NotificationInfo> {

  /**
   * The holder argument is not used.
   */
  public NotificationInfo_Adapter(DatabaseHolder holder) {

  }

  public final Class<NotificationInfo> getModelClass() {
    return NotificationInfo.class;
  }

  /**
   * All five columns are always put, with SQL NULL for a null field, and the keys keep their
   * backtick quoting.
   */
  public final void bindToInsertValues(ContentValues values, NotificationInfo model) {
    if (model.time != null) {
      values.put("`time`", model.time);
    } else {
      values.putNull("`time`");
    }

    if (model.title != null) {
      values.put("`title`", model.title);
    } else {
      values.putNull("`title`");
    }

    if (model.description != null) {
      values.put("`description`", model.description);
    } else {
      values.putNull("`description`");
    }

    if (model.type != null) {
      values.put("`type`", model.type);
    } else {
      values.putNull("`type`");
    }

    if (model.data != null) {
      values.put("`data`", model.data);
    } else {
      values.putNull("`data`");
    }

  }

  public final void bindToContentValues(ContentValues contentValues, NotificationInfo model) {
    bindToInsertValues(contentValues, model);
  }

  /**
   * With start 0, time binds to parameter 1 and data to parameter 5, following the column list of
   * getInsertStatementQuery.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, NotificationInfo model, int start) {
    if (model.time != null) {
      // time is bound as a string because its column is TEXT, so key matches on it compare text,
      // not numbers.
      statement.bindString(1 + start, model.time);
    } else {
      statement.bindNull(1 + start);
    }

    if (model.title != null) {
      statement.bindString(2 + start, model.title);
    } else {
      statement.bindNull(2 + start);
    }

    if (model.description != null) {
      statement.bindString(3 + start, model.description);
    } else {
      statement.bindNull(3 + start);
    }

    if (model.type != null) {
      statement.bindString(4 + start, model.type);
    } else {
      statement.bindNull(4 + start);
    }

    if (model.data != null) {
      statement.bindString(5 + start, model.data);
    } else {
      statement.bindNull(5 + start);
    }

  }

  public final void bindToStatement(DatabaseStatement statement, NotificationInfo model) {

    bindToInsertStatement(statement, model, 0);
  }

  /**
   * A column missing from the cursor or holding NULL sets its field to null, so each field is
   * replaced and none keeps a prior value.
   */
  public final void loadFromCursor(Cursor cursor, NotificationInfo model) {

    int index_time = cursor.getColumnIndex("time");
    if(index_time != -1 && !cursor.isNull(index_time)) {

      model.time = cursor.getString(index_time);
    } else {
      model.time = null;
    }

    int index_title = cursor.getColumnIndex("title");
    if(index_title != -1 && !cursor.isNull(index_title)) {

      model.title = cursor.getString(index_title);
    } else {
      model.title = null;
    }

    int index_description = cursor.getColumnIndex("description");
    if(index_description != -1 && !cursor.isNull(index_description)) {

      model.description = cursor.getString(index_description);
    } else {
      model.description = null;
    }

    int index_type = cursor.getColumnIndex("type");
    if(index_type != -1 && !cursor.isNull(index_type)) {

      model.type = cursor.getString(index_type);
    } else {
      model.type = null;
    }

    int index_data = cursor.getColumnIndex("data");
    if(index_data != -1 && !cursor.isNull(index_data)) {

      model.data = cursor.getString(index_data);
    } else {
      model.data = null;
    }

  }

  /**
   * Counts rows whose time equals the model's; any count above zero means the model is stored.
   */
  public final boolean exists(NotificationInfo model) {
    return new Select(Method.count()).from(NotificationInfo.class)
    .where(getPrimaryConditionClause(model)).count() > 0;
  }

  /**
   * Only time identifies a row, so two notifications carrying the same time string are treated as
   * the same row.
   */
  public final ConditionGroup getPrimaryConditionClause(NotificationInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(NotificationInfo_Table.time.eq(model.time));
    return clause;
  }

  public final NotificationInfo newInstance() {
    return new NotificationInfo();
  }

  public final BaseProperty getProperty(String rawName) {
    return NotificationInfo_Table.getProperty(rawName);
  }

  /**
   * This is identical to getInsertStatementQuery, with five placeholders in bind order.
   */
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `NotificationInfo`(`time`,`title`,`description`,`type`,`data`) VALUES (?,?,?,?,?)";
  }

  /**
   * time is the primary key column. All five columns are TEXT, and an existing table is left
   * unchanged.
   */
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `NotificationInfo`(`time` TEXT,`title` TEXT,`description` TEXT,`type` TEXT,`data` TEXT, PRIMARY KEY(`time`));";
  }

  public final String getInsertStatementQuery() {
    return "INSERT INTO `NotificationInfo`(`time`,`title`,`description`,`type`,`data`) VALUES (?,?,?,?,?)";
  }

  public final String getTableName() {
    return "`NotificationInfo`";
  }
}
