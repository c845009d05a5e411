/*
 * One chat contact row holding store details, the last message text and a time value. It is a
 * DBFlow model read and written through MessageCenterInfo_Adapter, and is filled either by XML
 * parsing or by the four-value constructor.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class MessageCenterInfo extends BaseModel implements Serializable
{
    public String name;

    public String storeName;

    public String storeId;

    public String userHead;

    public String storeFlag;

    public String lastedMessage;

    public Long time;

    public MessageCenterInfo()
    {
        super();
    }

    public MessageCenterInfo(String userHead, String name, String lastedMessage, Long time)
    {
        this.userHead = userHead;
        this.name = name;
        this.lastedMessage = lastedMessage;
        this.time = time;
    }
}
