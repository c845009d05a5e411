/*
 * Holds a list of DetailOrderInfo entries that starts empty and has no parsing logic.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：订单详情列表信息
 */
public class DetailOrdersInfo {
	
	public List<DetailOrderInfo> detailOrderList = new ArrayList<DetailOrderInfo>();
}
