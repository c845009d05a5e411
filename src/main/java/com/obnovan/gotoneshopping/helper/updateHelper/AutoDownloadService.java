/*
 * Runs the app-update download as a started service and shows its progress and install prompt on
 * the Activity that began the flow. The caller sets the static versionInfo and needForceUpdate
 * first and then calls startsevice. For a normal update the service starts at once: progress goes
 * to a status-bar notification and, when the download ends, a dialog offers to install now or
 * later. For a forced update a blocking dialog comes first, and its button starts the service.
 * Progress then fills a bar in a non-cancellable dialog, and the installer opens as soon as the
 * file is ready.
 */
package com.obnovan.gotoneshopping.helper.updateHelper;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.VersionInfo;

import java.io.File;

public class AutoDownloadService extends Service {
    Notification.Builder builder;
    NotificationManager mNotifyMgr;
    //更新的图形界面
    private Dialog dialog;
    private static Dialog forceUpdatedialog;
    private ProgressBar progressBar;
    /**
     * Static so the static dialog helpers and the download callbacks can reach it. It is cast to
     * Activity for runOnUiThread and used for every dialog and the installer launch, so it must be
     * an Activity.
     */
    private static Context activityContext;
    /**
     * Set by the caller before startsevice. Its releaseNote fills both the must-update and install
     * dialogs.
     */
    public static VersionInfo versionInfo;
    public static boolean needForceUpdate;
    boolean isCreate = false;
    //下载的进度
    private int progress = 0;

    /**
     * A normal update starts the service at once. A forced update only shows the must-update
     * dialog, and that dialog's button starts the service.
     */
    public static void startsevice(Context context) {
        activityContext = context;
        if (!needForceUpdate) {
            Intent mIntent = new Intent(context, AutoDownloadService.class);
            context.startService(mIntent);
        } else {
            initAlertDialog();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces any listener on the shared DownLoadManager and passes this service as the
        // context for its saved progress. These must be set before startDownload, because the
        // download thread calls them.
        DownLoadManager.getInstance().setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(long bytesRead, long contentLength) {
                Log.e("needForceUpdate", "" + needForceUpdate);
                if (!needForceUpdate) {
                    if (builder == null) {
                        // Percent is bytesRead * 100 / contentLength in long arithmetic, for
                        // example 45000 of 90000 bytes gives 50. The notification is built on the
                        // first callback that changes the stored percent, so a first report of 0
                        // does not create it.
                        if (progress != (int) (bytesRead * 100 / contentLength)) {
                            progress = (int) (bytesRead * 100 / contentLength);
                            showNotifiCation(progress);
                        }
                    } else {
                        // Once the builder exists, every callback refreshes the notification, with
                        // no check for an unchanged percent.
                        try {
                            builder.setProgress(100, (int) (bytesRead * 100 / contentLength), false);
                            mNotifyMgr.notify(100, builder.getNotification());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // In forced mode only a changed percent posts a UI update. The dialog's bar
                    // replaces the notification here.
                    if (progress != (int) (bytesRead * 100 / contentLength)) {
                        progress = (int) (bytesRead * 100 / contentLength);
                        updateProgress();
                    }
                }
            }

            @Override
            public void onFinished(final File file) {
                ((Activity) activityContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because onFinished comes from the download thread
                        // and both branches touch dialogs or start an Activity.
                        if (!needForceUpdate) {
                            initInstallDialog(file);
                        } else {
                            startInstall(file);
                        }
                        // Clears the progress notification, which uses id 100. In forced mode no
                        // notification exists, so the manager is still null.
                        if (mNotifyMgr != null)
                            mNotifyMgr.cancelAll();
                    }
                });
            }
        }).setContext(this).startDownload();
    }

    /**
     * Builds the progress dialog on the UI thread and stores it statically, so updateProgress can
     * find its bar later.
     */
    private static void showForceUpdateDialog() {
        try {
            ((Activity) activityContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    forceUpdatedialog = new Dialog(activityContext);
                    forceUpdatedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
                    forceUpdatedialog.setContentView(R.layout.dialog_force_update_progress);
                    forceUpdatedialog.setCanceledOnTouchOutside(false);
                    forceUpdatedialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateProgress() {
        try {
            ((Activity) activityContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first run only looks up and caches the bar. The percent is applied from
                    // the next call on, and the field is read when the Runnable runs, so the
                    // latest value is shown.
                    if(progressBar==null)
                    {
                        progressBar=(ProgressBar) forceUpdatedialog.findViewById(R.id.progress_bar);
                    }
                    else
                    {
                        progressBar.setProgress(progress);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The manager and builder are created together on first use, and later calls only move the
     * bar. Because the id is always 100, each notify replaces the same notification instead of
     * adding one.
     */
    private void showNotifiCation(int progress2) {
        if (mNotifyMgr == null) {
            mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            builder = new Notification.Builder(this).setSmallIcon(R.drawable.arrow_left)
                    .setContentTitle(getString(R.string.app_name)).setContentText("更新下载中")
                    .setProgress(100, progress2, false);
        } else {
            builder.setProgress(100, progress2, false);
        }

        mNotifyMgr.notify(100, builder.getNotification());
    }

    /**
     * A blocking dialog that cannot be dismissed by touching outside it. Its only action is the
     * update button.
     */
    private static void initAlertDialog() {
        final Dialog alertdialog = new Dialog(activityContext);
        alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
        alertdialog.setContentView(R.layout.dialog_must_update);
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView updateInfo = (TextView) alertdialog.findViewById(R.id.update_info);
        updateInfo.setText(versionInfo.releaseNote);
        // Starts the service before showing the progress dialog. That dialog is posted to the UI
        // thread, so it normally exists before the first progress callback needs it.
        alertdialog.findViewById(R.id.update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activityContext, AutoDownloadService.class);
                activityContext.startService(mIntent);
                alertdialog.dismiss();
                showForceUpdateDialog();
            }
        });
        alertdialog.show();
    }

    private void initInstallDialog(final File file) {
        // The dialog is built only once and reused. Its listeners keep the file passed on the
        // first call.
        if (dialog == null) {
            dialog = new Dialog(activityContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
            dialog.setContentView(R.layout.dialog_update);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView updateInfo = (TextView) dialog.findViewById(R.id.update_info);
            updateInfo.setText(versionInfo.releaseNote);
            dialog.findViewById(R.id.update_now).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startInstall(file);
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.update_later).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private void startInstall(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Hands the APK to the system installer through a file Uri with the package-archive MIME
        // type.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activityContext.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("service", "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound, so no binder is returned.
        return null;
    }
}
