/*
 * Single no-argument callback that the implementer handles as a login.
 */
package com.obnovan.gotoneshopping.interfaces;

public interface LoginListener {
    void login();
}
