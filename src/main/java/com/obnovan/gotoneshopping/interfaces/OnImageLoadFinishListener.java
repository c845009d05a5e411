/*
 * Single no-argument callback that the implementer runs once loading has ended.
 */
package com.obnovan.gotoneshopping.interfaces;

/**
 * 图片加载完成
 */
public interface OnImageLoadFinishListener {
    public void onFinished();
}
