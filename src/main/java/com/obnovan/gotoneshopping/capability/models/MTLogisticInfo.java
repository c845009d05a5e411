/*
 * Turns a JSON tracking response into display items. Gson parses the JSON into mtLogisticDataInfo,
 * then each tracking event becomes an MTLogisticDataItemInfo with its date and a description built
 * from place and details. The items are appended to a list created once in the constructor.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MTLogisticInfo {
    public List<MTLogisticDataItemInfo> mtLogisticDataItemInfoList;
    public MTLogisticDataInfo mtLogisticDataInfo;

    public MTLogisticInfo() {
        mtLogisticDataItemInfoList = new ArrayList<>();
    }

    public void toJson(String s) {
        mtLogisticDataInfo = new Gson().fromJson(s, MTLogisticDataInfo.class);
        new TypeToken<ArrayList<FJLogisticDataItemInfo>>() {
        }.getType();
        if (mtLogisticDataInfo.getTrackingEventList() == null)
            return;
        // The bean's own list is reversed in place, so both the items and
        // mtLogisticDataInfo.getTrackingEventList() end up opposite to the JSON order.
        Collections.reverse(mtLogisticDataInfo.getTrackingEventList());
        for (MTLogisticDataInfo.TrackingEventListBean trackingEventListBean : mtLogisticDataInfo.getTrackingEventList()) {
            MTLogisticDataItemInfo mtLogisticDataItemInfo = new MTLogisticDataItemInfo();
            mtLogisticDataItemInfo.create_time = trackingEventListBean.getDate();
            // A blank place gives just the details; otherwise place "Hub A" and details "Arrived"
            // give "Hub A,Arrived". A null place throws here.
            if (trackingEventListBean.getPlace().trim().equals(""))
                mtLogisticDataItemInfo.status_desc = trackingEventListBean.getDetails();
            else
                mtLogisticDataItemInfo.status_desc = trackingEventListBean.getPlace() + "," + trackingEventListBean.getDetails();
            mtLogisticDataItemInfoList.add(mtLogisticDataItemInfo);
        }
    }
}
