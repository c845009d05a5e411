package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Root of a shopping cart row layout (shoppingcart_smallitem). Its first child is the row, an
 * optional second child the delete menu revealed by a swipe left; the row carries its
 * ShoppingInfo as tag. It sits in a plain ListView, so it takes the swipe itself.
 */
public class ShoppingCartSwipeItemLayout extends AddressManagementSwipeItemLayout {

    public ShoppingCartSwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
