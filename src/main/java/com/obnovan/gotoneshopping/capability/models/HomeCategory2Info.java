/*
 * Serializable holder of five text fields for a home-page category entry, with no logic.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

//首页精选分类2
public class HomeCategory2Info implements Serializable {
    public String id;
    public String title;
    public String size;
    public String url;
    public String type;
}
