/*
 * Holds one category's identifiers, display fields and child categories; CategoriesInfo builds and
 * fills it, and its own loadData does nothing.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组织类别数据
 */
public class CategoryInfo implements IDataParser, Serializable {

    public String categoryID = "";
    public String categoryName = "";
    public String size = "";
    public String contentType = "";
    public String parentID = "";
    public String url = "";
    public String backgroundImage;
    public List<ChildCategoryInfo> childCategoryInfo;
    public List<List<ChildCategoryInfo>> doubleCategoryList;
    public String backgroundColor;

    /**
     * Only this constructor creates the child lists and sets backgroundColor to "";
     * backgroundImage stays null.
     */
    public CategoryInfo(){
        childCategoryInfo = new ArrayList<ChildCategoryInfo>();
        doubleCategoryList = new ArrayList<>();
        backgroundColor = "";
    }

    /**
     * Leaves both lists, backgroundImage and backgroundColor null, so childCategoryInfo must be
     * checked before it is iterated.
     */
    public CategoryInfo(String categoryID, String categoryName, String size,
                        String contentType, String parentID, String url){
        this.categoryID = categoryID;
        this.categoryName = categoryName;
        this.size = size;
        this.contentType = contentType;
        this.parentID = parentID;
        this.url = url;
    }

    @Override
    public void loadData(String responseData) throws Exception {

    }
}
