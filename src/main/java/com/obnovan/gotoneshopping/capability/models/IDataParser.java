package com.obnovan.gotoneshopping.capability.models;

/**
 * Used to load the information to the model
 */
public interface IDataParser {
    /**
     * Fills this object from the document text. Implementations may throw on malformed input.
     */
    void loadData(String xml)throws Exception;
}
