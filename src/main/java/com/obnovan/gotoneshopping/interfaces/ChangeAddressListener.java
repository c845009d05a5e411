/*
 * Single click callback that receives an address id string.
 */
package com.obnovan.gotoneshopping.interfaces;

public interface ChangeAddressListener {
    void onClick(String addressId);
}
