/*
 * Represents a sub-category with the same fields as CategoryInfo; CategoriesInfo fills it from the
 * tags inside a sub_category section.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

/**
 * 组织分类中的子分类数据
 */
public class ChildCategoryInfo extends CategoryInfo implements IDataParser, Serializable {

    public ChildCategoryInfo(){
        categoryID = "";
        categoryName = "";
        size = "";
        contentType = "";
        parentID = "";
        url = "";
    }

    /**
     * Java first inserts an implicit call to the parent's no-argument constructor, so even this
     * constructor yields empty child lists and a backgroundColor of "".
     */
    public ChildCategoryInfo(String categoryID, String categoryName, String size,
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
