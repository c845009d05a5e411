/*
 * Checks whether a newer app version exists and, if it does, sets up and launches the background
 * download. update fetches a VersionInfo on an IO thread and then compares it on the main thread.
 * It compares the installed versionName with the server's versionCode to decide whether a new
 * version exists. It compares the installed version with oldestVersion to decide whether the
 * update is forced. When a new version exists and Wi-Fi is connected, it configures the
 * DownLoadManager singleton. It then passes the version data and force flag to AutoDownloadService
 * through that service's static fields. setContext must be called before update, because both the
 * package lookup and the Wi-Fi check use the stored context.
 */
package com.obnovan.gotoneshopping.helper.updateHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.VersionInfo;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AutoUpdateAgnet {

    private Context context;
    private String URL_OF_FILE;
    private String VERSION_CODE;
    /**
     * Written on the IO thread and read later in onNext on the main thread, so it carries the
     * installed version between the two.
     */
    private PackageInfo info;
    private String DOWNLOAD_DIRECTORY = Environment.getExternalStorageDirectory() + "/download";
    private static AutoUpdateAgnet instance;
    /**
     * Fields of the singleton that are set to true but never reset. After one positive check they
     * stay true for later update calls on this instance.
     */
    boolean hasNewVersion = false;
    boolean needForceUpdate = false;

    private AutoUpdateAgnet() {
    }

    /**
     * Lazy singleton with a double check. Only the first caller creates the instance, and every
     * setter returns that same instance so calls can be chained.
     */
    public static AutoUpdateAgnet getInstance() {
        if (instance == null) {
            synchronized (AutoUpdateAgnet.class) {
                if (instance == null)
                    instance = new AutoUpdateAgnet();
            }
        }
        return instance;
    }

    public AutoUpdateAgnet setContext(Context context) {
        this.context = context;
        return instance;
    }

    public AutoUpdateAgnet setPath(String path) {
        DOWNLOAD_DIRECTORY = path;
        return instance;
    }

    public void update() {
        // The source emits at most one VersionInfo and never completes. Any exception in the
        // lookup is printed and swallowed, so nothing reaches onNext or onError.
        Observable.create(new Observable.OnSubscribe<VersionInfo>() {
            @Override
            public void call(Subscriber<? super VersionInfo> subscriber) {
                try {
                    PackageManager manager = context.getPackageManager();
                    info = manager.getPackageInfo(context.getPackageName(), 0);
                    subscriber.onNext(AccountInfoManagement.getInstance(context).getVersionCode(info.packageName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VersionInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(VersionInfo versionInfo) {
                        try {
                            // Each version is read as exactly three dot-separated integers. A
                            // missing part, a non-numeric part or a null versionInfo makes parsing
                            // throw, and the catch below ends the call with nothing started.
                            String[] localCodes = info.versionName.split("\\.");
                            String[] serverCodes = null;
                            String[] oldestVersions = null;
                            if (versionInfo != null) {
                                serverCodes = versionInfo.versionCode.split("\\.");
                                oldestVersions = versionInfo.oldestVersion.split("\\.");
                            }
                            int iLocalMajorVersion = Integer.parseInt(localCodes[0]);
                            int iServerMajorVersion = Integer.parseInt(serverCodes[0]);
                            int iLocalMiddleVersion = Integer.parseInt(localCodes[1]);
                            int iServerMiddleVersion = Integer.parseInt(serverCodes[1]);
                            int iLocalMinorVersion = Integer.parseInt(localCodes[2]);
                            int iServerMinorVersion = Integer.parseInt(serverCodes[2]);
                            int iLocalOldestMajorVersion = Integer.parseInt(oldestVersions[0]);
                            int iLocalOldestMiddleVersion = Integer.parseInt(oldestVersions[1]);
                            int iLocalOldestMinorVersion = Integer.parseInt(oldestVersions[2]);

                            // Compares part by part, and a later part counts only when the earlier
                            // ones are equal. For example, local 1.2.3 against server 1.3.0 stops
                            // at the middle part, where 2 < 3, so hasNewVersion becomes true.
                            if (iLocalMajorVersion < iServerMajorVersion) {
                                hasNewVersion = true;
                            } else if (iLocalMajorVersion == iServerMajorVersion) {
                                if (iLocalMiddleVersion < iServerMiddleVersion) {
                                    hasNewVersion = true;
                                } else if (iLocalMiddleVersion == iServerMiddleVersion) {
                                    if (iLocalMinorVersion < iServerMinorVersion) {
                                        hasNewVersion = true;
                                    }
                                }
                            }
                            // Uses the same ordering against oldestVersion. With local 1.2.3 and
                            // oldest 1.2.5, the minor part 3 < 5 sets needForceUpdate. The flag
                            // only has an effect when hasNewVersion is also true.
                            if (iLocalMajorVersion < iLocalOldestMajorVersion) {
                                needForceUpdate = true;
                            } else if (iLocalMajorVersion == iLocalOldestMajorVersion) {
                                if (iLocalMiddleVersion < iLocalOldestMiddleVersion) {
                                    needForceUpdate = true;
                                } else if (iLocalMiddleVersion == iLocalOldestMiddleVersion) {
                                    if (iLocalMinorVersion < iLocalOldestMinorVersion) {
                                        needForceUpdate = true;
                                    }
                                }
                            }

                            if (hasNewVersion) {
                                if (versionInfo != null) {
                                    // Installs a listener that does nothing, replacing whatever
                                    // NetStateReceiver held. DownLoadManager.startDownload
                                    // installs its own listener later.
                                    NetStateReceiver.onNetStateChangedListener = new OnNetStateChangedListener() {
                                        @Override
                                        public void netStateChanged(boolean isConnected) {

                                        }
                                    };
                                    // Without Wi-Fi the check ends here, and neither the download
                                    // nor the force-update dialog is started.
                                    if(!NetUtils.isWifiConnected(context))
                                    {
                                        Log.e("wifiNotConnect","wifiNotConnect");
                                        return;
                                    }
                                    // The version code names both the APK file and the
                                    // SharedPreferences file that stores resume progress, so each
                                    // version resumes separately. This listener only delegates to
                                    // the base class, and AutoDownloadService.onCreate replaces it
                                    // when the service is created.
                                    DownLoadManager.getInstance().setUrl(versionInfo.url).setVersionCode(versionInfo.versionCode).setFileName("讲究" + versionInfo.versionCode + ".apk").setPath(Environment.getExternalStorageDirectory() + "/download").setOnProgressChangedListener(new OnProgressChangedListener() {
                                        @Override
                                        public void onStartDownload(long fileLength) {
                                            super.onStartDownload(fileLength);
                                        }

                                        @Override
                                        public void onProgressChanged(long bytesRead, long contentLength) {
                                            super.onProgressChanged(bytesRead, contentLength);
                                        }

                                        @Override
                                        public void onFinished(File file) {
                                            super.onFinished(file);
                                        }

                                        @Override
                                        public void onError(Exception exception) {
                                            super.onError(exception);
                                        }

                                        @Override
                                        public void onPause(long bytesAlreadyDownload, long fileLength) {
                                            super.onPause(bytesAlreadyDownload, fileLength);
                                        }

                                        @Override
                                        public void onContinue(long bytesAlreadyDownload, long fileLength) {
                                            super.onContinue(bytesAlreadyDownload, fileLength);
                                        }
                                    });
                                    // Both statics must be set before startsevice, because it
                                    // reads needForceUpdate at once and the dialogs read
                                    // versionInfo.
                                    AutoDownloadService.needForceUpdate = needForceUpdate;
                                    AutoDownloadService.versionInfo = versionInfo;
                                    AutoDownloadService.startsevice(context);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
