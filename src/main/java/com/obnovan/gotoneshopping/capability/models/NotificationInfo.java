/*
 * One notification record with five string fields, stored as a DBFlow model through
 * NotificationInfo_Adapter, where time is the primary key. The adapter's newInstance uses the
 * no-argument constructor before loading a row into it.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class NotificationInfo extends BaseModel implements Serializable
{
    public String time;

    public String title;

    public String description;

    public String type;

    public String data;

    public NotificationInfo(String time, String title, String description, String type, String data)
    {
        this.time = time;
        this.title = title;
        this.description = description;
        this.type = type;
        this.data = data;
    }

    public NotificationInfo()
    {

    }

    /**
     * Lists all five fields with their values quoted, printing null for unset ones.
     */
    @Override
    public String toString()
    {
        return "NotificationInfo{" +
                "time='" + time + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
