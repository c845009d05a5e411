/*
 * Update failure with an error code; code 4 has its own message, any other reads "update error"
 * and the number.
 */
package com.obnovan.gotoneshopping.helper.updateHelper;

/**
 * 更新下载出错, 带错误码
 */
public class UpdateException extends Exception {
    /**
     * 下载目录无法创建
     */
    public static final int DIRECTORY_NOT_CREATED = 4;

    public UpdateException(int errorCode) {
        super(errorCode == DIRECTORY_NOT_CREATED ? "download directory could not be created" : "update error " + errorCode);
    }
}
