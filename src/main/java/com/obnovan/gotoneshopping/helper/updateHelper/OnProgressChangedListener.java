/*
 * Download progress callback whose methods all have empty bodies, so a subclass overrides only the
 * events it needs: start with total size, progress, pause, resume, error and the finished file.
 */
package com.obnovan.gotoneshopping.helper.updateHelper;

import java.io.File;

/**
 * 下载进度回调
 */
public abstract class OnProgressChangedListener {
    public void onStartDownload(long totalSize) {
    }

    public void onProgressChanged(long current, long percent) {
    }

    public void onPause(long current, long percent) {
    }

    public void onContinue(long current, long percent) {
    }

    public void onError(Exception ex) {
    }

    public void onFinished(File downloadedFile) {
    }
}
