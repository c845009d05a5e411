/*
 * Holds one parsed review; ReviewsInfo fills its fields, and this class's own loadData leaves them
 * unchanged.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

public class ReviewInfo implements  IDataParser,Serializable {
    public String reviewID="";
    public String reviewDate="";
    public String reviewTitle="";
    public String nickName="";
    public String reviewContent="";
    public String userHead;
    public int reviewScore=0;

    @Override
    public void loadData(String data) throws Exception {

    }
}
