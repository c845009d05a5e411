/*
 * Holds search keywords in a list that starts empty.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {
    public List<String> keyWord = new ArrayList<>();
}
