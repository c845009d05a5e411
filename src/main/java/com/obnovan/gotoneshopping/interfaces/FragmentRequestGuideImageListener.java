/*
 * Single no-argument callback; the implementer does the image request itself.
 */
package com.obnovan.gotoneshopping.interfaces;

/**
 * fragment请求获取bannerImage 图片事件监听
 */
public interface FragmentRequestGuideImageListener {
    void requestGuideImage();
}
