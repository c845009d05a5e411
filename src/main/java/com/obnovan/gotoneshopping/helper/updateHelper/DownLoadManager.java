/*
 * Downloads one file over HTTP on a background thread, can resume a partial download, and reports
 * each stage to one OnProgressChangedListener. The caller configures the singleton through chained
 * setters: URL, file name, directory, version code, context and listener, then calls
 * startDownload. Progress is stored in a SharedPreferences file named by the version code. A later
 * run can then continue a partial file with a Range request or report an already complete file
 * without downloading. While a download runs, NetStateReceiver drives pause and restart: losing
 * the connection stops the read loop and saves progress, and reconnecting starts a new download
 * thread.
 */
package com.obnovan.gotoneshopping.helper.updateHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {
    private static DownLoadManager downLoadManager;
    /**
     * Shared between the download thread and the network callback. isPause stops the read loop,
     * isFinish blocks restarts after a completed download, and isStart blocks a second concurrent
     * thread.
     */
    private boolean isPause = false;
    private boolean isFinish = false;
    private boolean isStart = false;
    private static final int READ_NOTHING = -1;
    private static final int UPDATE_PROGRESS = 0;
    private static final int DOWNLOAD_FINISH = 1;
    private String URL_OF_FILE;
    private String VERSION_CODE;
    private Context context;
    /**
     * Total size from the server or from saved prefs. It is divided into percent by the listener.
     */
    private long fileLength = 0;//文件总长度
    private long bytesAlreadyDownload = 0;//已下载的长度
    private String FILENAME;
    /**
     * Defaults to the public download folder on external storage. setPath replaces it, and the
     * file path is built as directory + "/" + FILENAME.
     */
    private String DOWNLOAD_DIRECTORY = Environment.getExternalStorageDirectory() + "/download";
    private OnProgressChangedListener onProgressChangedListener;

    private DownLoadManager() {
    }

    /**
     * Double-checked lazy singleton, so every caller configures and starts the same manager.
     */
    public static DownLoadManager getInstance() {

        if (downLoadManager == null)
            synchronized (DownLoadManager.class) {
                if (downLoadManager == null)
                    downLoadManager = new DownLoadManager();
            }
        return downLoadManager;
    }

    /**
     * Each setter returns the singleton so configuration can be chained. Values stay in place
     * until they are overwritten.
     */
    public DownLoadManager setUrl(String url) {
        URL_OF_FILE = url;
        return downLoadManager;
    }

    public DownLoadManager setFileName(String fileName) {
        FILENAME = fileName;
        return downLoadManager;
    }

    public DownLoadManager setPath(String path) {
        DOWNLOAD_DIRECTORY = path;
        return downLoadManager;
    }

    public DownLoadManager setVersionCode(String versionCode) {
        VERSION_CODE = versionCode;
        return downLoadManager;
    }

    /**
     * A lost connection sets the pause flag, which the read loop checks on each chunk. A regained
     * connection restarts the download only if no thread is running and the file is not yet
     * complete.
     */
    private OnNetStateChangedListener onNetStateChangedListener = new OnNetStateChangedListener() {
        @Override
        public void netStateChanged(boolean isConnected) {
            isPause = isConnected ? false : true;
            if(!isPause&&!isFinish&&!isStart)
            {
                startDownload();
            }
        }
    };
    /**
     * Registers the network listener, then starts a new thread and returns at once. The context,
     * URL, file name and listener must already be set, because the thread reads them.
     */
    public synchronized void startDownload() {
        Log.e("startDownload","startDownload");
        isStart = true;
        NetStateReceiver.onNetStateChangedListener = onNetStateChangedListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File downloadFile = new File(DOWNLOAD_DIRECTORY + "/" + FILENAME);
                File fileDirectory = new File(DOWNLOAD_DIRECTORY);
                // A failed directory creation is reported as UpdateException(4), but the thread
                // keeps going.
                if (!fileDirectory.exists() && !fileDirectory.mkdirs()) {
                    onProgressChangedListener.onError(new UpdateException(4));
                }
                InputStream inputStream = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    // 获取URL上的文件内容
                    connection = (HttpURLConnection) new URL(URL_OF_FILE)
                            .openConnection();
                    // Waits up to 5 seconds to connect. openConnection itself does not connect, so
                    // the early return below makes no request.
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    if (downloadFile.exists()) {
                        bytesAlreadyDownload = getDownLoadFromDB();
                        fileLength = getLengthFromDB();
                        // Saved progress is trusted only when both stored values are non-zero and
                        // the file on disk has exactly the stored length. Otherwise the file is
                        // deleted and the download starts again from zero.
                        if (bytesAlreadyDownload == 0 || fileLength == 0 || downloadFile.length() != bytesAlreadyDownload) {
                            downloadFile.delete();
                            Log.e("delete", "delete");
                        } else {
                            // A file already at full length is reported as finished without
                            // reading from the network.
                            if (bytesAlreadyDownload == fileLength) {
                                onProgressChangedListener.onFinished(downloadFile);
                                return;
                            }
                            Log.e("reload_file", bytesAlreadyDownload + "    " + fileLength);
                            // Asks only for the rest of the file. For example, 30000 of 90000
                            // bytes saved sends "bytes=30000-90000".
                            connection.setRequestProperty("Range", "bytes=" + bytesAlreadyDownload + "-" + fileLength);// 设置范围，格式为Range：bytes x-y
                        }
                    }
                    if (!downloadFile.exists()) {
                        bytesAlreadyDownload = 0;// 从头下载
                    }
                    int responseCode = connection.getResponseCode();
                    // A 200 means the server ignored or did not receive a Range header and is
                    // sending the whole file. The count restarts at 0, and the new length is saved
                    // and announced through onStartDownload.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        bytesAlreadyDownload = 0;// 服务器返回完整文件，从头下载
                        fileLength = connection.getContentLength();
                        setLengthToDB(fileLength);
                        onProgressChangedListener.onStartDownload(fileLength);
                    }else if(responseCode == HttpURLConnection.HTTP_PARTIAL){
                        onProgressChangedListener.onContinue(bytesAlreadyDownload,fileLength);
                    }
                    Log.i("trace", "download file");
                    inputStream = connection.getInputStream();
                    // Appends for any code other than 200, so a 206 extends the partial file and a
                    // 200 overwrites it.
                    output = new FileOutputStream(downloadFile, responseCode != HttpURLConnection.HTTP_OK);
                    byte[] data = new byte[1024 * 3];
                    int count;
                    long time = System.currentTimeMillis();
                    long currentTime;
                    // Reads 3 KB chunks until end of stream or pause. Progress is reported at most
                    // once every 100 ms, so a fast download does not flood the UI.
                    while (!(isPause) && (READ_NOTHING != (count = inputStream.read(data)))) {
                            output.write(data, 0, count);
                            bytesAlreadyDownload += count;
                            currentTime = System.currentTimeMillis();
                            // 每隔100毫秒回调一次进度
                            if(currentTime-time>=100)
                            {
                                onProgressChangedListener.onProgressChanged(bytesAlreadyDownload, fileLength);
                                Log.e("progress", bytesAlreadyDownload + "　　　　　" + fileLength);
                                time = currentTime;
                            }
                            Log.e("isPause", isPause + "");
                    }
                    // Cleared before the callbacks, so the network listener may start a new thread
                    // from here on.
                    isStart = false;
                    // 下载暂停后，保存已经下载的字节到数据库
                    if (isPause) {
                            setDownLoadFromDB(bytesAlreadyDownload);
                            onProgressChangedListener.onPause(bytesAlreadyDownload, fileLength);
                    } else {
                        // A finished download stores its full length as the downloaded byte count.
                        // The next run then matches the file and the saved record and reports it
                        // complete without a request.
                        isFinish = true;
                        setDownLoadFromDB(fileLength);
                        onProgressChangedListener.onProgressChanged(bytesAlreadyDownload, fileLength);
                        onProgressChangedListener.onFinished(downloadFile);
                    }
                } catch (Exception e) {
                    // Clears isStart so a later reconnect can start a fresh attempt. The error
                    // goes to the listener instead of ending the app.
                    isStart = false;
                    onProgressChangedListener.onError(e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        onProgressChangedListener.onError(e);
                    }
                }
            }
        }).start();
    }

    public DownLoadManager setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
        return downLoadManager;
    }

    public DownLoadManager setContext(Context context) {
        this.context = context;
        return downLoadManager;
    }

    /**
     * Both values live under the fixed keys "file_length" and "bytes_already_download" in a
     * preferences file named by VERSION_CODE. apply writes them in the background.
     */
    public void setLengthToDB(long length) {
        SharedPreferences preferences = context.getSharedPreferences(VERSION_CODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("file_length", length);
        editor.apply();
    }

    public void setDownLoadFromDB(long bytesAlreadyDownload) {
        SharedPreferences preferences = context.getSharedPreferences(VERSION_CODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putLong("bytes_already_download", bytesAlreadyDownload);
        editor.apply();
    }

    /**
     * Returns 0 when nothing is stored, which the resume check treats as having no saved progress.
     */
    public long getLengthFromDB() {
        SharedPreferences preferences = context.getSharedPreferences(VERSION_CODE, Context.MODE_PRIVATE);
        return preferences.getLong("file_length", 0);
    }

    public long getDownLoadFromDB() {
        SharedPreferences preferences = context.getSharedPreferences(VERSION_CODE, Context.MODE_PRIVATE);
        return preferences.getLong("bytes_already_download", 0);
    }
}
