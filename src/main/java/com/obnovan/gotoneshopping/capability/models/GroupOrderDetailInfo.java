/*
 * Parses the XML detail of one group order into public fields, making a single pass over
 * pull-parser events. Inside a members element only member ids and avatars are read: each avatar
 * is added to avatarList, and an id equal to Content.userId sets isMember. Outside it, the order's
 * own tags fill the scalar fields. The name is kept from its first tag, and repeated option tags
 * are joined into one string. Parse errors are printed and swallowed, leaving the fields read so
 * far.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import com.obnovan.gotoneshopping.helper.Content;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * group order detail info
 */
public class GroupOrderDetailInfo implements IDataParser, Serializable {
    public String productId, price, tuanPrice, savedAmount, membersNeeded, name, image, option, status, ownerId;
    /**
     * Set from the size tag with Integer.parseInt, so a non-numeric value throws, the outer catch
     * ends the parse and fields after it stay unset.
     */
    public int size;
    /**
     * Parsed from end_at as a long; a bad value is ignored locally and leaves the previous value,
     * 0 on a fresh object.
     */
    public long endAt;
    private String ID = "id";
    private String OWNER_ID = "owner_id";
    private String PRODUCT_ID = "product_id";
    private String PRICE = "price";
    private String TUAN_PRICE = "tuan_price";
    private String SAVED_AMOUNT = "saved_amount";
    private String MEMBERS_NEEDED = "members_needed";
    private String NAME = "name";
    private String IMAGE = "image";
    private String SIZE = "size";
    private String END_AT = "end_at";
    private String AVATAR = "avatar";
    private String OPTION = "option";
    private String STATUS = "status";
    private String ITEM = "item ";

    /**
     * Becomes true when any member id under members equals Content.userId ignoring case; loadData
     * never sets it back to false.
     */
    public boolean isMember;
    private String MEMBERS = "members";
    /**
     * One entry per avatar tag under members, in document order; the list is not cleared between
     * loads.
     */
    public List<String> avatarList = new ArrayList<>();
    /**
     * True from a members start tag to its end tag, and routes id and avatar tags to the member
     * branch instead of the order fields.
     */
    private boolean isMembersGenerating = false;

    public GroupOrderDetailInfo() {

    }

    @Override
    public void loadData(String xml) throws Exception {
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            StringReader stringReader = new StringReader(xml);
            xmlParser.setInput(stringReader);
            int nodeType = xmlParser.getEventType();
            while (nodeType != XmlPullParser.END_DOCUMENT) {
                switch (nodeType) {
                    case XmlPullParser.START_TAG:
                        if (MEMBERS.equalsIgnoreCase(xmlParser.getName())) {
                            isMembersGenerating = true;
                            break;
                        } else if (isMembersGenerating) {
                            if (ID.equalsIgnoreCase(xmlParser.getName())) {
                                //use to judge whether the group order belongs to the account or not
                                String memberUserId = xmlParser.nextText();
                                // String.equalsIgnoreCase returns false for a null argument, so
                                // while Content.userId is null no member matches.
                                if (memberUserId.equalsIgnoreCase(Content.userId)) {
                                    isMember = true;
                                }
                            } else if (AVATAR.equalsIgnoreCase(xmlParser.getName())) {
                                avatarList.add(xmlParser.nextText());
                            }
                        } else {

                            // The order's own id tag matches this empty branch, so no field takes
                            // its text and that text event passes by on the next loop step.
                            if (ID.equalsIgnoreCase(xmlParser.getName()))
                                ;
                            else if (OWNER_ID.equalsIgnoreCase(xmlParser.getName()))
                                ownerId = xmlParser.nextText();
                            else if (PRODUCT_ID.equalsIgnoreCase(xmlParser.getName()))
                                productId = xmlParser.nextText();
                            else if (PRICE.equalsIgnoreCase(xmlParser.getName()))
                                price = xmlParser.nextText();
                            else if (TUAN_PRICE.equalsIgnoreCase(xmlParser.getName()))
                                tuanPrice = xmlParser.nextText();
                            else if (SAVED_AMOUNT.equalsIgnoreCase(xmlParser.getName()))
                                savedAmount = xmlParser.nextText();
                            else if (MEMBERS_NEEDED.equalsIgnoreCase(xmlParser.getName()))
                                membersNeeded = xmlParser.nextText();
                            else if (NAME.equalsIgnoreCase(xmlParser.getName())) {
                                // Only the first name tag is kept; later name tags leave name
                                // unchanged.
                                if (name == null)
                                    name = xmlParser.nextText();
                            } else if (IMAGE.equalsIgnoreCase(xmlParser.getName()))
                                image = xmlParser.nextText();
                            else if (SIZE.equalsIgnoreCase(xmlParser.getName()))
                                size = Integer.parseInt(xmlParser.nextText());
                            else if (END_AT.equalsIgnoreCase(xmlParser.getName())) {
                                // A bad end_at value is caught here, so the rest of the document
                                // is still parsed.
                                try {
                                    endAt = Long.parseLong(xmlParser.nextText());
                                } catch (Exception e) {

                                }
                            } else if (STATUS.equalsIgnoreCase(xmlParser.getName()))
                                status = xmlParser.nextText();
                            else if (OPTION.equalsIgnoreCase(xmlParser.getName())) {
                                // Repeated option tags build one string: "Red" gives "Red", then a
                                // following "L" gives "Red" plus the escaped separator character
                                // plus "L".
                                if (option == null) {
                                    option = xmlParser.nextText();
                                } else {
                                    option = option + "\u3001" + xmlParser.nextText();
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Leaving members sends id and avatar tags back to the order branch, so
                        // tags after the members block fill order fields again.
                        if (MEMBERS.equalsIgnoreCase(xmlParser.getName())) {
                            isMembersGenerating = false;
                        }
                        break;
                }
                nodeType = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
