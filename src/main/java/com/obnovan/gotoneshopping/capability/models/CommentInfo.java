/*
 * Builds a list of comment entries from a JSON response: loadCommentInfoRefundList reads the
 * "rows" array and stores the result in commentInfoList of the instance it is called on. Unlike
 * the other models, it does not implement IDataParser.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于返品备注信息
 */
public class CommentInfo implements Serializable{

    private static final String ORDERID = "orderId";
    public static final String CREATE_TIME = "createTime";
    public static final String CONTENT = "content";

    public String orderId = "";
    public String comment = "";
    public String status = "";
    public String statusLabel = "";
    public String createdAt = "";
    /**
     * loadCommentInfoRefundList stores the row index here, such as 0, 1 or 2, rather than a parsed
     * time.
     */
    public Integer createAtTimestamp = 0;
    public CommentInfoType type = CommentInfoType.SYSTEM_INFO;

    public ArrayList<CommentInfo> commentInfoList;


    public void loadCommentInfoRefundList(String refundData) throws JSONException {

        JSONObject object = new JSONObject(refundData);
        // The list is built locally and assigned only after the loop, so a missing key throws
        // JSONException and leaves the previous commentInfoList untouched.
        ArrayList<CommentInfo> commentInfoList = new ArrayList<>();
        JSONArray commentArray = object.getJSONArray("rows");
        for (int i = 0; i < commentArray.length(); i++){
            String refundRepairOrderListString = commentArray.getString(i);
            // Each row is read as a string and parsed again into its own object.
            JSONObject listObject = new JSONObject(refundRepairOrderListString);
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.comment = listObject.getString(CONTENT);
            commentInfo.orderId = listObject.getString(ORDERID);
            commentInfo.createdAt = listObject.getString(CREATE_TIME);
            commentInfo.createAtTimestamp = i;
            commentInfo.type = CommentInfoType.BYHAND_INFO;
            commentInfoList.add(commentInfo);
        }
        this.commentInfoList = commentInfoList;

    }

    public static enum  CommentInfoType {
        SYSTEM_INFO, BYHAND_INFO
        }

}
