/*
 * Serializable holder for a home-page category: entity id, label, description and image, set one
 * by one after the empty constructor or all at once.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

//首页精选分类1
public class HomeCategoryInfo implements Serializable {
    public String entityId;
    public String label;
    public String description;
    public String image;

    public HomeCategoryInfo() {
    }

    public HomeCategoryInfo(String entityId, String label, String description, String image) {
        this.entityId = entityId;
        this.label = label;
        this.description = description;
        this.image = image;
    }
}
