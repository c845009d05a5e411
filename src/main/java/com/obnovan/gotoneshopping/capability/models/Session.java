/*
 * Holds a session identifier and an expiry value that starts at -1.
 */
package com.obnovan.gotoneshopping.capability.models;

public class Session {
    public String sessionID;
    public long expiryDate = -1;
}
