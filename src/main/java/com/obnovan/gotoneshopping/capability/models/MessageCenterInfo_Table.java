/*
 * Holds one DBFlow Property per MessageCenterInfo column, used to build typed query conditions
 * such as the name match in the adapter's primary key clause. It also resolves a column name back
 * to its Property.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class MessageCenterInfo_Table {
  /**
   * Lets a content provider turn a column name into a property by delegating to getProperty. It
   * therefore accepts names quoted or not and throws on unknown ones.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return MessageCenterInfo_Table.getProperty(propertyName);
    }
  };

  public static final Property<String> name = new Property<String>(MessageCenterInfo.class, "name");

  public static final Property<String> storeName = new Property<String>(MessageCenterInfo.class, "storeName");

  public static final Property<String> storeId = new Property<String>(MessageCenterInfo.class, "storeId");

  public static final Property<String> userHead = new Property<String>(MessageCenterInfo.class, "userHead");

  public static final Property<String> storeFlag = new Property<String>(MessageCenterInfo.class, "storeFlag");

  public static final Property<String> lastedMessage = new Property<String>(MessageCenterInfo.class, "lastedMessage");

  public static final Property<Long> time = new Property<Long>(MessageCenterInfo.class, "time");

  public static BaseProperty getProperty(String columnName) {
    // Names are backtick-quoted first, so "name" and "`name`" both reach the first case. The
    // switch then compares exact, case-sensitive strings.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`name`": {
        return name;
      }
      case "`storeName`": {
        return storeName;
      }
      case "`storeId`": {
        return storeId;
      }
      case "`userHead`": {
        return userHead;
      }
      case "`storeFlag`": {
      return storeFlag;
      }
      case "`lastedMessage`": {
        return lastedMessage;
      }
      case "`time`": {
        return time;
      }
      // Any other name, including one spelled with a different case, throws
      // IllegalArgumentException.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
