/*
 * One friend entry as four strings that start empty rather than null; IndexInfo fills the id, name
 * and total.
 */
package com.obnovan.gotoneshopping.capability.models;

/**
 * 好友信息
 */
public class FriendInfo {
    public String friendID;
    public String friendName;
    public String friendTotal;
    public String friendRank;

    public FriendInfo() {
        friendID = "";
        friendName = "";
        friendTotal = "";
        friendRank = "";
    }
}
