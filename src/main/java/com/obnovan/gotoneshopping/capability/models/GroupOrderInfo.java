/*
 * Parses an XML list of group orders into a ListBean holding one TuanBean per tuan element, each
 * with its MemberBean list, plus the has_more text. loadData makes one pass over pull-parser
 * events with two flags. Inside a tuan, tags fill the group bean; inside a member they fill the
 * member bean instead. End tags do the linking: a member end tag appends the member to the current
 * tuan, and a tuan end tag appends the tuan to the list. The nested beans also offer Gson factory
 * methods that build the same shapes from JSON. Errors are printed and swallowed, leaving what was
 * parsed so far.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import com.google.gson.Gson;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * group order list info
 */
public class GroupOrderInfo implements IDataParser, Serializable {
    /**
     * Created once by the constructor; loadData replaces its tuan list at the start of each parse,
     * but sets has_more only when that tag appears.
     */
    public ListBean listBean;

    public GroupOrderInfo() {
        listBean = new ListBean();
    }

    private static String ID = "id";
    private static String OWNER_ID = "owner_id";
    private static String PRODUCT_ID = "product_id";
    private static String NAME = "name";
    private static String PRICE = "price";
    private static String TUAN_PRICE = "tuan_price";
    private static String SIZE = "size";
    private static String END_AT = "end_at";
    private static String STATUS = "status";
    private static String SAVED_AMOUNT = "saved_amount";
    private static String MEMBERS_NEEDED = "members_needed";
    private static String IMAGE = "image";

    private static String MEMBERS = "members";

    private static String MEMBER = "member";
    private static String REAL_ORDER_ID = "real_order_id";
    private static String ORDER_ID = "order_id";
    private static String ORDER_STATUS = "order_status";
    private static String AVATAR = "avatar";
    private static String HAS_MORE = "has_more";
    private static String TUAN = "tuan";

    @Override
    public void loadData(String xml) {
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            // A fresh list per call, so a second loadData drops the groups of the previous
            // response instead of adding to them.
            listBean.tuan = new ArrayList<>();
            // Placeholders only; each is replaced by a new bean at its own start tag before any
            // child field is read.
            ListBean.TuanBean tuanBean = new ListBean.TuanBean();
            ListBean.TuanBean.MemberBean memberBean = new ListBean.TuanBean.MemberBean();
            StringReader stringReader = new StringReader(xml);
            xmlParser.setInput(stringReader);
            int nodeType = xmlParser.getEventType();
            // isTuanGenerating turns on at a tuan start tag and no end tag turns it off;
            // isMemberGenerating spans one member element.
            boolean isTuanGenerating = false;
            boolean isMemberGenerating = false;
            while (nodeType != XmlPullParser.END_DOCUMENT) {
                switch (nodeType) {
                    case XmlPullParser.START_TAG:
                        // Each tuan gets a new bean with an empty member list before its children
                        // are read, so member end tags can append to it.
                        if (TUAN.equalsIgnoreCase(xmlParser.getName())) {
                            tuanBean = new ListBean.TuanBean();
                            tuanBean.member=new ArrayList<>();
                            isTuanGenerating = true;
                            break;
                        } else if (MEMBER.equalsIgnoreCase(xmlParser.getName())) {
                            memberBean = new ListBean.TuanBean.MemberBean();
                            isMemberGenerating = true;
                            break;
                        } else if (HAS_MORE.equalsIgnoreCase(xmlParser.getName())) {
                            listBean.has_more = xmlParser.nextText();
                            break;
                        } else if (isTuanGenerating) {
                            // With both flags set, shared tag names go to the member: a name or id
                            // inside a member element fills the member, not the group.
                            if (isMemberGenerating) {
                                if (NAME.equalsIgnoreCase(xmlParser.getName())) {
                                    memberBean.name = xmlParser.nextText();
                                } else if (ID.equalsIgnoreCase(xmlParser.getName())) {//member user_id
                                    memberBean.id = xmlParser.nextText();
                                } else if (AVATAR.equalsIgnoreCase(xmlParser.getName())) {
                                    memberBean.avatar = xmlParser.nextText();
                                } else if (ORDER_STATUS.equalsIgnoreCase(xmlParser.getName())) {
                                    memberBean.order_status = xmlParser.nextText();
                                } else if (ORDER_ID.equalsIgnoreCase(xmlParser.getName())) {
                                    memberBean.order_id = xmlParser.nextText();
                                } else if (REAL_ORDER_ID.equalsIgnoreCase(xmlParser.getName())) {
                                    memberBean.real_order_id = xmlParser.nextText();
                                }

                            } else {
                                // Group-level fields; size and end_at keep their "0" defaults when
                                // their tags are missing.
                                if (ID.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.id = xmlParser.nextText();
                                } else if (OWNER_ID.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.owner_id = xmlParser.nextText();
                                } else if (PRODUCT_ID.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.product_id = xmlParser.nextText();
                                } else if (PRICE.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.price = xmlParser.nextText();
                                } else if (TUAN_PRICE.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.tuan_price = xmlParser.nextText();
                                } else if (SAVED_AMOUNT.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.saved_amount = xmlParser.nextText();
                                } else if (MEMBERS_NEEDED.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.members_needed = xmlParser.nextText();
                                } else if (NAME.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.name = xmlParser.nextText();
                                } else if (IMAGE.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.image = xmlParser.nextText();
                                } else if (SIZE.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.size = xmlParser.nextText();
                                } else if (END_AT.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.end_at = xmlParser.nextText();
                                } else if (STATUS.equalsIgnoreCase(xmlParser.getName())) {
                                    tuanBean.status = xmlParser.nextText();
                                }
                            }
                            break;

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The group is appended on its end tag, after its members have been added
                        // by their own end tags.
                        if (TUAN.equalsIgnoreCase(xmlParser.getName())) {
                            listBean.tuan.add(tuanBean);
                        } else if (MEMBER.equalsIgnoreCase(xmlParser.getName())) {
                            // Clearing the member flag here sends tags after the member element
                            // back to the group bean.
                            tuanBean.member.add(memberBean);
                            isMemberGenerating = false;
                        }
                        break;
                }
                nodeType = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result container whose field names double as the JSON keys that objectFromData maps through
     * Gson.
     */
    public static class ListBean {
        public String has_more;
        public List<TuanBean> tuan;


        /**
         * Builds a ListBean from a JSON string with Gson, separately from loadData; Gson maps keys
         * to fields of the same name, so has_more and tuan must match the JSON keys.
         */
        public static ListBean objectFromData(String str) {

            return new Gson().fromJson(str, ListBean.class);
        }

        /**
         * One group order with every value kept as text and its members in member.
         */
        public static class TuanBean {
            public String id;
            public String owner_id;
            public String product_id;
            public String price;
            public String tuan_price;
            public String saved_amount;
            public String members_needed;
            public String name;
            public String image;
            /**
             * These defaults make size and end_at read "0" rather than null when their tag is
             * absent.
             */
            public String size="0";
            public String end_at="0";
            public String status;
            public String members;
            public List<MemberBean> member;


            public static TuanBean objectFromData(String str) {

                return new Gson().fromJson(str, TuanBean.class);
            }

            /**
             * One member of a group; id holds the member's user id as read from the id tag inside
             * the member element.
             */
            public static class MemberBean {

                public String id;
                public String name;
                public String order_status;
                public String real_order_id;
                public String avatar;
                public String order_id;


                public static MemberBean objectFromData(String str) {

                    return new Gson().fromJson(str, MemberBean.class);
                }
            }
        }
    }
}
