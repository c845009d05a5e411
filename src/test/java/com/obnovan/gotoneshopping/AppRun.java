package com.obnovan.gotoneshopping;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.obnovan.gotoneshopping.activity.LoginActivity;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.activity.WelcomeActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a person would: starts the launcher named in the manifest,
 * follows the activities it starts, clicks views and reads the visible texts.
 */
public final class AppRun {

    private AppRun() {
    }

    /** The seeded test account of the shop server stand-in. */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc12345";

    /** Starts the shop server stand-in in this process unless one already answers on its port. */
    public static void ensureServer() {
        int port = URI.create(System.getProperty("shop.server", "http://127.0.0.1:8089/")).getPort();
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return;
        } catch (Exception notRunning) {
            try {
                ShopServer.start(port, new File("stubs/shopserver/seed.xml"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        main.setClassName(app, name);
        return start(main);
    }

    /**
     * The app's start as a person goes through it: the launcher, its consent dialog accepted, the
     * splash skipped; returns MainActivity.
     */
    public static FragmentActivity toMain() throws Exception {
        ensureServer();
        freshProcess();
        letSplashCountdownEnd();
        Activity welcome = launch();
        Dialog consent = latestDialog();
        if (consent != null && consent.isShowing()) {
            View dialogView = consent.getWindow().getDecorView();
            ((CheckBox) dialogView.findViewById(R.id.ck_alreadyRead)).setChecked(true);
            click(dialogView.findViewById(R.id.confirm_layout));
        }
        click(welcome.findViewById(R.id.count_layout));
        Intent next = nextStarted(15000);
        return (FragmentActivity) start(next);
    }

    private static Application processOf;

    /**
     * A start is a new process (once per test's Application): the account singleton is built anew from the (per test) stored
     * session, as the Application does, instead of keeping an earlier test's log-in.
     */
    public static void freshProcess() throws Exception {
        if (RuntimeEnvironment.getApplication() == processOf) {
            return;
        }
        processOf = RuntimeEnvironment.getApplication();
        Field instance = AccountInfoManagement.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AccountInfoManagement.init(RuntimeEnvironment.getApplication());
        ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance().getSessionID());
    }

    /** Logs in through LoginActivity as a person does; returns the login screen once it has answered. */
    public static Activity logIn(String phone, String password) throws Exception {
        freshProcess();
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.username_text)).setText(phone);
        ((EditText) login.findViewById(R.id.password_text)).setText(password);
        click(login.findViewById(R.id.submit_login_btn));
        waitFor(login::isFinishing, 10000);
        return login;
    }

    /** The activity that the app started next, created and resumed; fails if none was started. */
    public static Activity startNext() throws Exception {
        Intent next = nextStarted(10000);
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return start(next);
    }

    /** The next activity of the given type that the app started (others started before it are passed over), resumed. */
    public static Activity startNext(Class<? extends Activity> type) throws Exception {
        for (Intent i = nextStarted(5000); i != null; i = nextStarted(5000)) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return start(i);
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** The text of the latest toast, or null. */
    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits for a splash countdown thread of an earlier start in this JVM to end and lets its last
     * message run, so that it can't end a later start's splash.
     */
    public static void letSplashCountdownEnd() throws InterruptedException {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(WelcomeActivity.class.getName()))), 8000);
        idle();
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        hostBindings();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Runs the main looper until the condition holds or the time is up; true if it held. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        idle();
        return condition.getAsBoolean();
    }

    /** The next activity the app started, waited for up to the given time, or null. */
    public static Intent nextStarted(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Permission requests are answered by the system, not by the app's screens: pass them over.
        waitFor(() -> ours(next[0] = shadowOf(app).getNextStartedActivity()), millis);
        return ours(next[0]) ? next[0] : null;
    }

    private static boolean ours(Intent intent) {
        return intent != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction());
    }

    public static void idle() {
        hostBindings();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Service bindings as on a device, for Umeng push's channel (its threads outlive a test): Robolectric hands a
     * bound connection a null component name, and calls onServiceDisconnected on unbindService; a device does neither.
     */
    private static void hostBindings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "host.BoundService"), null);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view and lets the main looper run. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints what the screen shows. */
    public static void show(String title, View root) {
        System.out.println("=== " + title + ": " + String.join(" | ", visibleTexts(root)));
    }

    public static void show(Activity activity) {
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }
}
