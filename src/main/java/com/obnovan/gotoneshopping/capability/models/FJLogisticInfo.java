/*
 * Decodes a logistics JSON response in two Gson passes: first the outer object, then the tracking
 * entries stored as a JSON string inside it, which are then reversed.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ===================================
 * Tip:FJ物流model
 * ===================================
 */

public class FJLogisticInfo {
    public FJLogisticDataInfo fjLogisticDataInfo;
    public List<FJLogisticDataItemInfo> fjLogisticDataItemInfoList = new ArrayList<>();

    public void toJson(String jsonStr) {

        Gson gson = new Gson();
        fjLogisticDataInfo = gson.fromJson(jsonStr, FJLogisticDataInfo.class);

        Type type = new TypeToken<ArrayList<FJLogisticDataItemInfo>>() {
        }.getType();
        fjLogisticDataItemInfoList = gson.fromJson(fjLogisticDataInfo.getTrackInfoJson(), type);
        // Gson returns null for a null or empty string, so the list is replaced with an empty one.
        if (fjLogisticDataItemInfoList == null) {
            fjLogisticDataItemInfoList = new ArrayList<>();
        }

        // Reverses the received order, so entries A, B, C become C, B, A.
        Collections.reverse(fjLogisticDataItemInfoList);
    }
}
