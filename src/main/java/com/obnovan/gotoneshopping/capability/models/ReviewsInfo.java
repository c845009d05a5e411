/*
 * Parses review XML into ReviewInfo entries and sorts each one into lists by its rating. Each item
 * element starts a new ReviewInfo, and its child elements fill that entry's fields. The closing
 * item tag adds the entry to reviewList and to at most one of the good, middle or bad lists.
 * Repeated calls keep appending to the same lists.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 评论
 */
public class ReviewsInfo implements IDataParser {
    /**
     * Every parsed review in document order; the three lists below hold subsets of these same
     * objects.
     */
    public ArrayList<ReviewInfo> reviewList = new ArrayList<>();
    public ArrayList<ReviewInfo> goodReviewList = new ArrayList<>();
    public ArrayList<ReviewInfo> middleReviewList = new ArrayList<>();
    public ArrayList<ReviewInfo> badReviewList = new ArrayList<>();
    private static final String ITEM = "item";
    private static final String REVIEW_ID = "review_id";
    private static final String CREATED_AT = "created_at";
    private static final String TITLE = "title";
    private static final String NICKNAME = "nickname";
    private static final String DETAIL = "detail";
    private static final String RATING_VOTES = "rating_votes";
    private static final String AVARTAR = "avartar";

    @Override
    public void loadData(String commentsString) throws Exception {
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(commentsString));
        int parseEvent = pullParser.getEventType();
        ReviewInfo reviewInfo = null;

        while (parseEvent != XmlPullParser.END_DOCUMENT) {
            switch (parseEvent) {
                case XmlPullParser.START_TAG:
                    if (ITEM.equalsIgnoreCase(pullParser.getName())) {
                        reviewInfo = new ReviewInfo();
                    } else if (REVIEW_ID.equalsIgnoreCase(pullParser.getName())) {
                        reviewInfo.reviewID = pullParser.nextText();
                    } else if (CREATED_AT.equalsIgnoreCase(pullParser.getName())) {
                        reviewInfo.reviewDate = pullParser.nextText();
                    } else if (TITLE.equalsIgnoreCase(pullParser.getName())) {
                        reviewInfo.reviewTitle = pullParser.nextText();
                    } else if (NICKNAME.equalsIgnoreCase(pullParser.getName())) {
                        reviewInfo.nickName = pullParser.nextText();
                    } else if (DETAIL.equalsIgnoreCase(pullParser.getName())) {
                        reviewInfo.reviewContent = pullParser.nextText();
                    } else if (RATING_VOTES.equalsIgnoreCase(pullParser.getName())) {
                        // Integer.parseInt throws NumberFormatException on non-numeric text, and
                        // loadData then ends with that exception.
                        reviewInfo.reviewScore = Integer.parseInt(pullParser.nextText());
                    } else if (AVARTAR.equalsIgnoreCase(pullParser.getName())) {
                        reviewInfo.userHead = pullParser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (ITEM.equalsIgnoreCase(pullParser.getName())) {
                        reviewList.add(reviewInfo);
                        // Scores above 7 are good, 4 to 6 are middle and below 3 are bad. A score
                        // of exactly 7 or 3 lands only in reviewList. For example, a score of 5
                        // goes to middleReviewList.
                        if (reviewInfo.reviewScore > 7) {
                            goodReviewList.add(reviewInfo);
                        } else if (7 > reviewInfo.reviewScore && reviewInfo.reviewScore > 3) {
                            middleReviewList.add(reviewInfo);
                        } else if (3 > reviewInfo.reviewScore) {
                            badReviewList.add(reviewInfo);
                        }
                    }
                    break;
            }
            parseEvent = pullParser.next();
        }
    }
}
