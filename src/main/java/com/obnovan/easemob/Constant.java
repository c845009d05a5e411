package com.obnovan.easemob;

/**
 * Chat constants. DEFAULT_COSTOMER_ACCOUNT is the chat user the next chat screen talks to; the
 * message centre and Content.setChatUserName set it before the chat login screen opens.
 */
public class Constant {
    public static String DEFAULT_COSTOMER_ACCOUNT;

    /** Message attribute holding an order or track card: {"order":{...}} or {"track":{...}}. */
    public static final String MESSAGE_ATTR_MSGTYPE = "msgtype";
}
