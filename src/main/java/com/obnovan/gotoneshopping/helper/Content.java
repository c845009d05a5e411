/*
 * Holds app-wide constants, static state that screens share through plain fields, and helper
 * methods, most of them static and stateless. One lazily created instance keeps the state that
 * needs an object: the application context set by getInstance(Context), the SMS-code request id
 * that getRequestID sets and getSignedStr signs, and the end time of the resend countdown that
 * count starts and getSecond reads. The page URLs are built from HttpAccessAdapter.SERVICE when
 * the class loads and again on each initUrls call. The static helpers cover money and time text,
 * file serialization, toasts, the soft keyboard, list height, chat and click statistics.
 */
package com.obnovan.gotoneshopping.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.obnovan.easemob.Constant;
import com.obnovan.gotoneshopping.access.accessAdapter.HttpAccessAdapter;
import com.obnovan.gotoneshopping.capability.models.CategoriesInfo;
import com.obnovan.gotoneshopping.capability.models.CategoryInfo;
import com.obnovan.gotoneshopping.capability.models.MerchantEaseMobInfos;
import com.obnovan.gotoneshopping.capability.models.StoreInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 全局常量、共享状态与工具方法
 */
public class Content {

    /** Intent extra key of the request code the screens pass each other (an int). */
    public static final String REQUEST_CODE = "request_code";
    /** Intent extra key of the remaining seconds of the SMS code countdown (an int). */
    public static final String TIME = "time";

    /** Result code of the confirm-order screens when they close without a payment result. */
    public static final int RESULT_CONFIRM_ORDER_ACTIVITY = 20;
    /** Result code that closes the confirm-order screen after the WeChat pay screen. */
    public static final int RESULT_WEIXINPAY_TO_CONFIRM = 21;

    /** 密码规则：6-20位字母或数字 */
    public static final String passwordRule = "^[A-Za-z0-9]{6,20}$";
    /** A chat message that is a single web link. */
    public static final String urlRule = "^https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]$";

    /** Pages on the shop server; set from HttpAccessAdapter.SERVICE by initUrls. */
    public static String SERVICE_AGREEMENT_URL;
    /**
     * Like SERVICE_AGREEMENT_URL, each of these is overwritten by every initUrls call.
     */
    public static String CUSTOMER_SERVICE_URL;
    public static String PRIVACE_SYSTEM_URL;
    public static String CREDIT_DESCRIPTION_URL;
    public static String INDEX_DESCRIPTION_URL;
    public static String DISTRIBUTION_URL;
    public static String REGISTER_FOR_DISTRIBUTION;

    static {
        // Runs once at class load, before any field is read, so the URLs are set from the first
        // access. It uses SERVICE as it is at that moment, so a later change of SERVICE needs
        // another initUrls call.
        initUrls();
    }

    /**
     * Shared instances: a setTimeZone or applyPattern on one of them changes the output for every
     * caller.
     */
    public static SimpleDateFormat dfYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat dfHM = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Process-wide state set and read by the screens; it lives as long as the process, and the
     * unset references are null until a screen assigns them.
     */
    public static String userId;
    public static String deviceToken = "";
    public static String wxState = "";
    public static String lastCodeLoginPhoneNumber = "";
    public static boolean hsaPassword;
    public static String taskName = "";
    public static String taskId = "";
    public static String applyVoucherCode;
    public static String chooseVoucherCode;
    public static boolean isApply;
    public static boolean justDelete;
    public static boolean have_new_message;
    public static boolean isChatActivityForeground;
    public static boolean isJustLogin;
    public static boolean isRequestUpdate;
    public static boolean isUsingMW;
    public static boolean orderDestroy;
    public static CategoriesInfo categoriesInfo;
    public static List<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();
    /** Chat link text -> what the shop server resolved it to (may be null). */
    public static Map<String, Object> urlMap = Collections.synchronizedMap(new HashMap<String, Object>());

    /**
     * Per-instance, so reached through getInstance(); getEasemonName overwrites
     * merchantEaseMobInfos on each successful lookup.
     */
    public MerchantEaseMobInfos merchantEaseMobInfos;
    public MerchantEaseMobInfos messageCenterMerchantInfos;

    /**
     * Multiplied by 1000L in count, so the end time is computed in long milliseconds.
     */
    private static final int CODE_WAIT_SECONDS = 60;
    /**
     * Created on the first getInstance call.
     */
    private static Content instance;

    /**
     * Null until getInstance(Context) is called with a context; dip2px(float) and onclickAnalytics
     * check for that.
     */
    private Context context;
    /**
     * Epoch milliseconds at which the countdown ends; it starts at 0, so getSecond returns 0
     * before the first count.
     */
    private long codeCountEnd;
    /**
     * Written by getRequestID and read by getSignedStr; 0 before the first request.
     */
    private long requestID;

    private Content() {
    }

    /**
     * Synchronized so two threads calling at once for the first time still share one instance.
     */
    public static synchronized Content getInstance() {
        if (instance == null) {
            instance = new Content();
        }
        return instance;
    }

    /**
     * Keeps the application context where there is one, so the long-lived singleton does not hold
     * an activity; a null argument leaves the context already stored.
     */
    public static Content getInstance(Context c) {
        Content content = getInstance();
        if (c != null) {
            content.context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
        return content;
    }

    /**
     * Builds the page URLs on the current HttpAccessAdapter.SERVICE; called again when the
     * application points SERVICE at another server.
     */
    public static void initUrls() {
        // Read on every call, so the URLs follow the current SERVICE.
        String service = HttpAccessAdapter.SERVICE;
        SERVICE_AGREEMENT_URL = service + "page/service-agreement";
        CUSTOMER_SERVICE_URL = service + "page/service-agreement";
        PRIVACE_SYSTEM_URL = service + "page/privacy";
        CREDIT_DESCRIPTION_URL = service + "page/credit-description";
        INDEX_DESCRIPTION_URL = service + "page/index-description";
        DISTRIBUTION_URL = service + "page/distribution";
        REGISTER_FOR_DISTRIBUTION = service + "page/distribution-register";
    }

    /**
     * The cast truncates, so adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
     * 0.5 = 5.0, giving 5 px.
     */
    public static int dip2px(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dip2px(float dp) {
        // Without a context it falls back to the system resources and their display density.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Uses only its argument, not the stored context.
     */
    public int getWindowWidth(Context c) {
        return getScreenWidth(c);
    }

    /**
     * Joins by string concatenation, so 12.5 gives "￥12.5".
     */
    public static String formateRMB(Object v) {
        return "￥" + v;
    }

    public static String doubleFormate(double v) {
        // Always two decimals, e.g. 3 gives "3.00" and 2.5 gives "2.50"; the symbols come from the
        // default locale.
        return new DecimalFormat("0.00").format(v);
    }

    public static String doubleFormate2(double v) {
        // 3 gives "￥3.00".
        return formateRMB(doubleFormate(v));
    }

    public static String toHex(int r, int g, int b) {
        // The & 0xff keeps the low 8 bits, so each channel prints exactly two hex digits: (255,
        // 128, 0) gives "#FF8000" and 256 gives 00.
        return String.format(Locale.US, "#%02X%02X%02X", r & 0xff, g & 0xff, b & 0xff);
    }

    /** 当前时间（秒） */
    public static long getCurrentTime() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /** Time left until endAt (epoch seconds), e.g. "1天02:03:04"; never negative. */
    public static String getFormateDate2(long endAt) {
        // Values in the past clamp to 0. For 93784 seconds left: day = 1, 7384 remain, giving
        // 02:03:04, so "1天02:03:04"; under a day the day part is left out, e.g. 59 gives
        // "00:00:59".
        long left = Math.max(0, endAt - getCurrentTime());
        long day = left / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", left % 86400 / 3600, left % 3600 / 60, left % 60);
        return day > 0 ? day + "天" + time : time;
    }

    /** A server time "yyyy-MM-dd HH:mm:ss" (UTC) in Beijing time; other text is returned as it is. */
    public static String parseBeiJingTime(String time) {
        // Null gives an empty string rather than null.
        if (time == null) {
            return "";
        }
        try {
            // New formatters on each call, one reading UTC and one writing GMT+8, so 16:30:00 UTC
            // becomes 00:30:00 on the next day.
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat beijing = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            beijing.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return beijing.format(utc.parse(time.trim()));
        } catch (Exception e) {
            return time;
        }
    }

    public static void serialize(Context c, Object object, String name) {
        // Nothing is written for a null context or object.
        if (c == null || object == null) {
            return;
        }
        // The object is written to name + ".tmp" and then renamed, so a write that fails partway
        // leaves the file under name as it was.
        File file = new File(c.getFilesDir(), name);
        File temp = new File(c.getFilesDir(), name + ".tmp");
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp));
            try {
                out.writeObject(object);
            } finally {
                // Closing in finally releases the file even when writeObject throws, e.g.
                // NotSerializableException for an object graph that is not all Serializable.
                out.close();
            }
            // If the rename fails the temp file is removed and the earlier file, if any, stays.
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal.
            e.printStackTrace();
            temp.delete();
        }
    }

    /** The object serialize stored under name, or null when there is none or it cannot be read. */
    public static Object deSerialization(Context c, String name) {
        // Null context or no file gives null; callers cast the result and must check for null.
        if (c == null) {
            return null;
        }
        File file = new File(c.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // If the stored class has changed incompatibly, readObject throws, which is caught
                // and gives null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both toast methods show a centred toast from any thread.
     */
    public static void showAccountToast(int type, Context c, String msg) {
        showToast(c, msg, Toast.LENGTH_SHORT);
    }

    public static void showAccountToastLong(int type, Context c, String msg) {
        showToast(c, msg, Toast.LENGTH_LONG);
    }

    /**
     * A null context shows nothing.
     */
    private static void showToast(final Context c, final String msg, final int duration) {
        if (c == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(c, msg, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        // On the main thread the toast is shown now; from other threads it is posted to the main
        // looper, because a toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void setClip(String text, Context c) {
        // Shows the "已复制" confirmation; with no clipboard service nothing happens.
        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            Toast.makeText(c, "已复制", Toast.LENGTH_SHORT).show();
        }
    }

    public static String getUserInfoShare(Context c, String key) {
        // A missing key gives "".
        return c.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Remembers which cart (abroad or domestic) is being checked out. */
    public static void setIsAbort(Context c, boolean isAbort) {
        // apply() writes in the background; the reader must use the same file and key names.
        SharedPreferences.Editor editor = c.getSharedPreferences("sharedpreference_is_abord", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_abord", isAbort);
        editor.apply();
    }

    public static void setApplyVoucherCode(String code) {
        applyVoucherCode = code;
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Without an adapter the height is left as it is.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view and measured unconstrained in both
            // directions, so the work grows with the row count.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list without layout params yet is left unchanged.
        if (params == null) {
            return;
        }
        // Adds n - 1 dividers: 3 rows of 100 px with 2 px dividers give 304; the max keeps an
        // empty list at 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void hideKeyboard(Context c) {
        // Only an activity has a focused view, so any other context does nothing.
        if (!(c instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) c;
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so its window token can still hide
        // the keyboard.
        if (view == null && activity.getWindow() != null) {
            view = activity.getWindow().peekDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard opened for this edit text's window.
     */
    public static void collapseSoftInputMethod(Context c, EditText editText) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSoftInputMethod(Context c, EditText editText) {
        // Focus comes first because the input method is shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows the new-message badge when a chat message is waiting. */
    public static void initHaveNewMessage(View haveNewMessage) {
        if (haveNewMessage != null) {
            // Reads the static flag at call time, so it must be called again after the flag
            // changes.
            haveNewMessage.setVisibility(have_new_message ? View.VISIBLE : View.GONE);
        }
    }

    /** The user the next chat screen talks to. */
    public static void setChatUserName(String userName) {
        // Stored in a static field, so it holds for the whole process until set again.
        Constant.DEFAULT_COSTOMER_ACCOUNT = userName;
    }

    /**
     * Looks up the merchant behind a chat user (network, so not on the main thread); the result
     * is kept in merchantEaseMobInfos. Returns the store name, or the user name when none is found.
     */
    public static String getEasemonName(Context c, String userName) {
        List<String> userNames = new ArrayList<String>();
        userNames.add(userName);
        // A single-name request; a non-null result replaces merchantEaseMobInfos even when no
        // entry matches.
        MerchantEaseMobInfos infos = new ProductsManagement().getMerchantEaseMob(userNames);
        if (infos != null) {
            getInstance(c).merchantEaseMobInfos = infos;
            for (int i = 0; i < infos.messageCenterInfoList.size(); i++) {
                // Case-insensitive and first match wins; a null userName never matches and null is
                // returned.
                if (userName != null && userName.equalsIgnoreCase(infos.messageCenterInfoList.get(i).name)) {
                    return infos.messageCenterInfoList.get(i).storeName;
                }
            }
        }
        return userName;
    }

    /** Sorts the stores in place by the named String field (Chinese collation), "asc" or "desc". */
    public List<StoreInfo> sort(List<StoreInfo> list, String fieldName, final String order) {
        try {
            // getField finds only public fields; an unknown name is logged and the list comes back
            // unsorted.
            final Field field = StoreInfo.class.getField(fieldName);
            // Locale-aware collation instead of char-code order; any order other than "desc"
            // (ignoring case), null included, sorts ascending.
            final Collator collator = Collator.getInstance(Locale.CHINA);
            Collections.sort(list, new Comparator<StoreInfo>() {
                @Override
                public int compare(StoreInfo a, StoreInfo b) {
                    try {
                        int result = collator.compare(String.valueOf(field.get(a)), String.valueOf(field.get(b)));
                        return "desc".equalsIgnoreCase(order) ? -result : result;
                    } catch (IllegalAccessException e) {
                        return 0;
                    }
                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The image at path as JPEG in Base64, scaled down to at most about 1280 px; null if unreadable. */
    public String Bitmap2StrByBase64(String path) {
        // The first decode reads only the size. The sample doubles until the longer side divided
        // by it is at most 1280: 4000 px gives 4000, 2000, 1000, so sample 4 and about 1000 px.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves the bounds negative, the loop does not run, and this decode
        // returns null.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80; NO_WRAP gives one line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** A new id for an SMS code request; getSignedStr signs the last one. */
    public synchronized long getRequestID() {
        // The current milliseconds serve as the id, so two calls in the same millisecond get the
        // same id; synchronized with getSignedStr so a signature matches the id it follows.
        requestID = System.currentTimeMillis();
        return requestID;
    }

    /** MD5 (hex) over the last request id and the phone number. */
    public synchronized String getSignedStr(String phone) {
        try {
            // Hashes the decimal id followed by the phone in UTF-8; the 16-byte digest becomes 32
            // lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest((requestID + phone).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns a negative byte into 0-255 so it prints as two digits, e.g. -1 as
                // "ff".
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the signature is an empty string.
            return "";
        }
    }

    /** Starts the code-resend countdown. */
    public void count() {
        // Because the end time is stored, the countdown carries on while the user leaves and
        // returns to a screen; calling again restarts it.
        codeCountEnd = System.currentTimeMillis() + CODE_WAIT_SECONDS * 1000L;
    }

    /** Seconds left of the code-resend countdown, 0 when it has run out. */
    public int getSecond() {
        long left = codeCountEnd - System.currentTimeMillis();
        // Rounds up: 59001 ms left gives 60 and 1 ms gives 1, so 0 appears only after the end.
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }

    public void initOnResumeEaseMob(Context c, EMEventListener listener) {
        // Must be paired with initOnStopEaseMob for the same listener object, or the chat manager
        // keeps calling it.
        EMChatManager.getInstance().registerEventListener(listener);
    }

    public void initOnStopEaseMob(Context c, EMEventListener listener) {
        EMChatManager.getInstance().unregisterEventListener(listener);
    }

    /** Click statistics: the event name with the position (none when index is negative). */
    public void onclickAnalytics(String event, int index) {
        // Without a stored context the event is dropped.
        if (context == null) {
            return;
        }
        // A negative index sends the event alone; otherwise the index is sent as its text label.
        if (index < 0) {
            MobclickAgent.onEvent(context, event);
        } else {
            MobclickAgent.onEvent(context, event, String.valueOf(index));
        }
    }
}
