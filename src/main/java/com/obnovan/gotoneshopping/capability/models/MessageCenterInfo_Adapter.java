/*
 * Maps MessageCenterInfo fields to the MessageCenterInfo SQLite table for DBFlow. The bind methods
 * write the seven fields in one fixed column order, and loadFromCursor reads them back by column
 * name. exists and getPrimaryConditionClause locate a row by name, the table's primary key. The
 * SQL strings at the end fix that column order, so the bind indexes, the insert query and the
 * creation query must change together.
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

public final class MessageCenterInfo_Adapter extends ModelAdapter<MessageCenterInfo> {


  /**
   * The holder argument is not used.
   */
  public MessageCenterInfo_Adapter(DatabaseHolder holder) {
  }

  public final Class<MessageCenterInfo> getModelClass() {
    return MessageCenterInfo.class;
  }

  /**
   * Each column is always put, as SQL NULL when its field is null, so the values always cover all
   * seven columns. The keys keep their backtick quoting.
   */
  public final void bindToInsertValues(ContentValues values, MessageCenterInfo model) {
    if (model.name != null) {
      values.put("`name`", model.name);
    } else {
      values.putNull("`name`");
    }

    if (model.storeName != null) {
      values.put("`storeName`", model.storeName);
    } else {
      values.putNull("`storeName`");
    }

    if (model.storeId != null) {
      values.put("`storeId`", model.storeId);
    } else {
      values.putNull("`storeId`");
    }

    if (model.userHead != null) {
      values.put("`userHead`", model.userHead);
    } else {
      values.putNull("`userHead`");
    }

    if (model.storeFlag != null) {
      values.put("`storeFlag`", model.storeFlag);
    } else {
      values.putNull("`storeFlag`");
    }

    if (model.lastedMessage != null) {
      values.put("`lastedMessage`", model.lastedMessage);
    } else {
      values.putNull("`lastedMessage`");
    }

    // time is a boxed Long, and ContentValues stores it as a long to match the INTEGER column.
    if (model.time != null) {
      values.put("`time`", model.time);
    } else {
      values.putNull("`time`");
    }

  }

  public final void bindToContentValues(ContentValues contentValues, MessageCenterInfo model) {
    bindToInsertValues(contentValues, model);
  }

  /**
   * start shifts every index. With start 0, name binds to parameter 1 and time to parameter 7,
   * following the column list of getInsertStatementQuery.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, MessageCenterInfo model, int start) {
    if (model.name != null) {
      statement.bindString(1 + start, model.name);
    } else {
      statement.bindNull(1 + start);
    }

    if (model.storeName != null) {
      statement.bindString(2 + start, model.storeName);
    } else {
      statement.bindNull(2 + start);
    }

    if (model.storeId != null) {
      statement.bindString(3 + start, model.storeId);
    } else {
      statement.bindNull(3 + start);
    }

    if (model.userHead != null) {
      statement.bindString(4 + start, model.userHead);
    } else {
      statement.bindNull(4 + start);
    }

    if (model.storeFlag != null) {
      statement.bindString(5 + start, model.storeFlag);
    } else {
      statement.bindNull(5 + start);
    }

    if (model.lastedMessage != null) {
      statement.bindString(6 + start, model.lastedMessage);
    } else {
      statement.bindNull(6 + start);
    }

    if (model.time != null) {
      // Only time is bound as a long; the other six fields are bound as strings.
      statement.bindLong(7 + start, model.time);
    } else {
      statement.bindNull(7 + start);
    }

  }

  public final void bindToStatement(DatabaseStatement statement, MessageCenterInfo model) {

    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Columns are looked up by unquoted name. A column absent from the cursor (index -1) or holding
   * NULL sets its field to null, so every field is overwritten and no earlier value survives.
   */
  public final void loadFromCursor(Cursor cursor, MessageCenterInfo model) {

    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1 && !cursor.isNull(index_name)) {

      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }

    int index_storeName = cursor.getColumnIndex("storeName");
    if(index_storeName != -1 && !cursor.isNull(index_storeName)) {

      model.storeName = cursor.getString(index_storeName);
    } else {
      model.storeName = null;
    }

    int index_storeId = cursor.getColumnIndex("storeId");
    if(index_storeId != -1 && !cursor.isNull(index_storeId)) {

      model.storeId = cursor.getString(index_storeId);
    } else {
      model.storeId = null;
    }

    int index_userHead = cursor.getColumnIndex("userHead");
    if(index_userHead != -1 && !cursor.isNull(index_userHead)) {

      model.userHead = cursor.getString(index_userHead);
    } else {
      model.userHead = null;
    }

    int index_storeFlag = cursor.getColumnIndex("storeFlag");
    if(index_storeFlag != -1 && !cursor.isNull(index_storeFlag)) {

      model.storeFlag = cursor.getString(index_storeFlag);
    } else {
      model.storeFlag = null;
    }

    int index_lastedMessage = cursor.getColumnIndex("lastedMessage");
    if(index_lastedMessage != -1 && !cursor.isNull(index_lastedMessage)) {

      model.lastedMessage = cursor.getString(index_lastedMessage);
    } else {
      model.lastedMessage = null;
    }

    int index_time = cursor.getColumnIndex("time");
    if(index_time != -1 && !cursor.isNull(index_time)) {

      model.time = cursor.getLong(index_time);
    } else {
      model.time = null;
    }

  }

  /**
   * Runs a COUNT query with the primary key clause; any count above zero means a row with this
   * name is stored.
   */
  public final boolean exists(MessageCenterInfo model) {
    return new Select(Method.count()).from(MessageCenterInfo.class)
    .where(getPrimaryConditionClause(model)).count() > 0;
  }

  /**
   * The key is name alone, so two models with the same name refer to the same row.
   */
  public final ConditionGroup getPrimaryConditionClause(MessageCenterInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(MessageCenterInfo_Table.name.eq(model.name));
    return clause;
  }

  public final MessageCenterInfo newInstance() {
    return new MessageCenterInfo();
  }

  public final BaseProperty getProperty(String rawName) {
    return MessageCenterInfo_Table.getProperty(rawName);
  }

  /**
   * This is the same statement as getInsertStatementQuery, with seven placeholders in the order
   * the bind methods use.
   */
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MessageCenterInfo`(`name`,`storeName`,`storeId`,`userHead`,`storeFlag`,`lastedMessage`,`time`) VALUES (?,?,?,?,?,?,?)";
  }

  /**
   * name is the primary key and the only key column. time is the only INTEGER column and the rest
   * are TEXT. IF NOT EXISTS leaves an existing table as it is.
   */
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `MessageCenterInfo`(`name` TEXT,`storeName` TEXT,`storeId` TEXT,`userHead` TEXT,`storeFlag` TEXT,`lastedMessage` TEXT,`time` INTEGER, PRIMARY KEY(`name`));";
  }

  public final String getInsertStatementQuery() {
    return "INSERT INTO `MessageCenterInfo`(`name`,`storeName`,`storeId`,`userHead`,`storeFlag`,`lastedMessage`,`time`) VALUES (?,?,?,?,?,?,?)";
  }

  public final String getTableName() {
    return "`MessageCenterInfo`";
  }
}
