/*
 * Carries one postal address with recipient and identity-card fields. It is filled either through
 * its constructors or by field assignment, as AddressesInfo does while parsing; its empty loadData
 * leaves it unchanged.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

public class AddressInfo implements IDataParser, Serializable {

    private static final long serialVersionUID = 1L;

    public String addressId;
    public String fullName;
    public String telephone;
    public String postcode;
    public String country;
    public String provincial;
    public String areas;
    public String urban;
    public String street;
    public String detailedAddress;
    public String idNumber;
    public String IDCardPositive;
    public String IDCardNegative;
    /**
     * AddressesInfo sets this together with isDeleteDefault when an item carries the billing
     * label.
     */
    public boolean isDefault;
    public boolean isDeleteDefault;


    /**
     * Argument order differs from field order: idNumber comes before postcode, and urban before
     * areas; both default flags stay false.
     */
    public AddressInfo(String addressId, String fullName, String telephone, String idNumber, String postcode,
                       String provincial, String urban, String areas, String street, String detailedAddress, String country, String IDCardPositive, String IDCardNegative){
        this.addressId = addressId;
        this.fullName = fullName;
        this.telephone = telephone;
        this.idNumber = idNumber;
        this.postcode = postcode;
        this.provincial = provincial;
        this.areas = areas;
        this.urban = urban;
        this.street = street;
        this.detailedAddress = detailedAddress;
        this.country = country;
        this.IDCardPositive = IDCardPositive;
        this.IDCardNegative = IDCardNegative;
    }

    /**
     * Every text field starts empty and country starts as "CN", but idNumber and the two ID-card
     * photo fields stay null.
     */
    public AddressInfo(){
        addressId = "";
        provincial = "";
        postcode = "";
        urban = "";
        areas = "";
        fullName = "";
        street = "";
        detailedAddress = "";
        telephone = "";
        country = "CN";
        isDefault = false;
        isDeleteDefault = false;
    }

    @Override
    public void loadData(String responseData) throws Exception {
    }
}
