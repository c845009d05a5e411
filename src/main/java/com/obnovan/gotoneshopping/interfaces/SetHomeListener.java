/*
 * Single no-argument callback; the implementer carries out the setHome action.
 */
package com.obnovan.gotoneshopping.interfaces;

public interface SetHomeListener {
    void setHome();
}
