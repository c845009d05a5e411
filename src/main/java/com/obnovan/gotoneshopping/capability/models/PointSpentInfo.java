package com.obnovan.gotoneshopping.capability.models;

/**
 * Model class which contains relevant to the displaying of a point spent from an order of the merchant.
 */
public class PointSpentInfo{
    /**
     * Fields start as empty strings, not null, until assigned.
     */
    public String productName = "";
    public String pointsSpent = "";
    public String orderMadeAt = "";
}
