/*
 * Holds account form and session values as public string fields; loadData ignores its input, so
 * values change only through direct assignment.
 */
package com.obnovan.gotoneshopping.capability.models;

public class AccountInfo implements IDataParser {

    private static final String TEXT = "text";
    private static final String STATUS = "status";

    public String email = "";
    public String fullname = "";
    public String firstName = "";
    public String lastName = "";
    public String password = "";
    public String confirmation = "";
    public String sessionId = "";
    public String registerCode = "";
    public String phone = "";
    /**
     * Unlike the other fields, status starts as null rather than an empty string.
     */
    public String status;

    @Override
    public void loadData(String responseData) throws Exception {
    }

    @Override
    public void finalize() throws Throwable {
    }
}
