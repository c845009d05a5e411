/*
 * Pairs two lists of ShoppingManagement.StoreShoppingInfo; the constructor keeps the given list
 * references as they are, without copying.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;

import java.util.List;

public class StoresShoppingInfo {

	public List<ShoppingManagement.StoreShoppingInfo> abortList;

	public List<ShoppingManagement.StoreShoppingInfo> domesticList;
    public StoresShoppingInfo(List<ShoppingManagement.StoreShoppingInfo> abortList,List<ShoppingManagement.StoreShoppingInfo> domesticList){
	this.abortList=abortList;
	this.domesticList=domesticList;
	}
}
