/*
 * Holds one DBFlow Property per NotificationInfo column for building typed conditions, as in the
 * adapter's time match. It also maps a column name back to its Property.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class NotificationInfo_Table {
  /**
   * Lets a content provider resolve column names through getProperty, with the same quoting and
   * the same exception on unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return NotificationInfo_Table.getProperty(propertyName);
    }
  };

  public static final Property<String> time = new Property<String>(NotificationInfo.class, "time");

  public static final Property<String> title = new Property<String>(NotificationInfo.class, "title");

  public static final Property<String> description = new Property<String>(NotificationInfo.class, "description");

  public static final Property<String> type = new Property<String>(NotificationInfo.class, "type");

  public static final Property<String> data = new Property<String>(NotificationInfo.class, "data");

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets "time" and "`time`" both match the first case; matching is exact and
    // case-sensitive.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`time`": {
        return time;
      }
      case "`title`": {
        return title;
      }
      case "`description`": {
        return description;
      }
      case "`type`": {
        return type;
      }
      case "`data`": {
        return data;
      }
      // Any other name throws IllegalArgumentException, including a column of another table.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
