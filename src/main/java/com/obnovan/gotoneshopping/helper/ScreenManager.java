/*
 * Declares an empty public class with no fields or methods.
 */
package com.obnovan.gotoneshopping.helper;

public class ScreenManager {
}
