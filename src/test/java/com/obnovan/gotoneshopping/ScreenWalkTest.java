/*
 * Walks the app from launch to the account screen by real touches and checks that each control
 * touched is reachable. The steps must run in order, because each one starts or reveals the screen
 * the next one needs: consent, the four tabs, a product grid, the options dialog, sign-in, then
 * the account screen. The touch helper first calls reachable to check size and placement, sends a
 * down event through the window and reads which view took it from the framework's touch-target
 * chain. It then sends the up event and lets the main looper run.
 */
package com.obnovan.gotoneshopping;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.obnovan.gotoneshopping.activity.AccountManageActivity;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.activity.LoginActivity;
import com.obnovan.gotoneshopping.activity.MainActivity;
import com.obnovan.gotoneshopping.activity.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a phone of 360 by 740 dp, walked from its first screen by touch: consent, the four tabs,
 * a category's list, a product and its options dialog, sign-in and the account screen. Each control that
 * the walk touches must be more than 0 px, wholly on the screen and the view that the touch reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void fromTheFirstScreenEachTouchedControlIsOnTheScreenAndReached() throws Exception {
        AppRun.ensureServer();
        AppRun.freshProcess();
        AppRun.letSplashCountdownEnd();
        Activity welcome = AppRun.launch();
        View consent = AppRun.latestDialog().getWindow().getDecorView();
        touch(consent, R.id.ck_alreadyRead);
        touch(consent, R.id.confirm_layout);
        touch(welcome.getWindow().getDecorView(), R.id.count_layout);
        FragmentActivity main = (FragmentActivity) AppRun.startNext(MainActivity.class);
        View screen = main.getWindow().getDecorView();
        AppRun.waitFor(() -> AppRun.visibleTexts(screen).contains("护肤"), 5000);
        // Tabs two to four are touched first and the first tab last, so the walk ends on the tab
        // where the 护肤 text was awaited above, which the next lookup needs.
        for (int tab : new int[]{R.id.buttom_two, R.id.buttom_three, R.id.buttom_four, R.id.buttom_one}) {
            touch(screen, tab);
        }

        // The text itself may sit in a view that is not clickable, so the touch goes to its
        // nearest clickable ancestor.
        touch(screen, clickableWithText(screen, "护肤"));
        Activity result = AppRun.startNext(ResultActivity.class);
        GridView grid = result.findViewById(R.id.category_product_grid);
        // The grid fills after its data arrives, so an empty grid after 5000 ms fails here rather
        // than at getChildAt(0) below.
        assertTrue("products listed", AppRun.waitFor(() -> grid.getChildCount() > 0, 5000));
        touch(result.getWindow().getDecorView(), grid.getChildAt(0));
        Activity product = AppRun.startNext(CommodityDetailInfoActivity.class);
        AppRun.waitFor(() -> product.findViewById(R.id.color_size_choose_layout).isShown(), 5000);
        touch(product.getWindow().getDecorView(), R.id.color_size_choose_layout);
        Dialog options = AppRun.latestDialog();
        assertTrue("the options dialog shows", options.isShowing());
        View dialog = options.getWindow().getDecorView();
        // Touches the first entry in the dialog's colour list; the add-to-cart control is then
        // only checked, not touched.
        touch(dialog, ((ViewGroup) dialog.findViewById(R.id.color_info_layout)).getChildAt(0));
        reachable(dialog, dialog.findViewById(R.id.add_shopping_cart));

        // The main screen's decor view is used again after the other screens, so the walk is back
        // on the main activity.
        touch(screen, R.id.message_center);
        Activity login = AppRun.startNext(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username_text)).setText(AppRun.PHONE);
        ((EditText) login.findViewById(R.id.password_text)).setText(AppRun.PASSWORD);
        touch(login.getWindow().getDecorView(), R.id.submit_login_btn);
        // The sign-in counts as done only when the login screen starts finishing within 10000 ms.
        assertTrue("signed in", AppRun.waitFor(login::isFinishing, 10000));

        touch(screen, R.id.buttom_four);
        touch(screen, R.id.account_manage);
        Activity account = AppRun.startNext(AccountManageActivity.class);
        AppRun.waitFor(() -> account.findViewById(R.id.main_layout).isShown(), 5000);
        reachable(account.getWindow().getDecorView(), account.findViewById(R.id.exit));
    }

    /**
     * Keeps only the shown views whose text matches, takes the first one, and climbs its parents
     * until one is clickable.
     */
    private static View clickableWithText(View root, String text) {
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.removeIf(view -> !view.isShown());
        assertTrue(text + " is shown", !views.isEmpty());
        View clickable = views.get(0);
        while (!clickable.isClickable()) {
            clickable = (View) clickable.getParent();
        }
        return clickable;
    }

    private static void touch(View root, int id) throws ReflectiveOperationException {
        View view = root.findViewById(id);
        // A missing view fails with the id's resource name, for example "submit_login_btn", rather
        // than a bare null.
        assertNotNull(root.getResources().getResourceEntryName(id), view);
        touch(root, view);
    }

    /** Checks the control as reachable, then touches its centre through the window as a finger does. */
    private static void touch(View root, View control) throws ReflectiveOperationException {
        reachable(root, control);
        Rect box = box(control);
        Rect window = box(root);
        // dispatchTouchEvent on the root takes coordinates relative to the window, so the window's
        // screen offset is subtracted: a control at screen (100, 300) sized 80x40 in a window at
        // top 24 gives (140, 296).
        float x = box.exactCenterX() - window.left;
        float y = box.exactCenterY() - window.top;
        long at = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        // Read between down and up, because the up event clears each group's touch targets.
        View reached = touched(root);
        // A control's direct child may take the touch, and so may a list that is the control's
        // parent; a grid row with no touchable child ends the chain at its GridView.
        assertTrue(name(control) + " is reached by a touch at its centre, not " + name(reached),
                reached == control || reached.getParent() == control
                        || reached instanceof AdapterView && control.getParent() == reached);
        root.dispatchTouchEvent(MotionEvent.obtain(at, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // A list answers a tap once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppRun.idle();
    }

    /** The view that took the touch that is going on: the end of the windows' chain of touch targets. */
    private static View touched(View root) throws ReflectiveOperationException {
        Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        first.setAccessible(true);
        View view = root;
        // Each group's first touch target names the child that took the down event; the walk stops
        // at a view that is not a group or at a group where no child took it.
        while (view instanceof ViewGroup && first.get(view) != null) {
            Object target = first.get(view);
            Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            view = (View) child.get(target);
        }
        return view;
    }

    /** The control is shown, more than 0 px each way and wholly on the screen, not cut off by its parents. */
    private static void reachable(View root, View control) {
        String name = name(control);
        assertTrue(name + " is shown", control.isShown());
        assertTrue(name + " is more than 0 px: " + control.getWidth() + "x" + control.getHeight(),
                control.getWidth() > 0 && control.getHeight() > 0);
        Rect box = box(control);
        Rect screen = box(root);
        // The control's screen box must lie wholly inside the root's box, so a control partly off
        // the edge fails.
        assertTrue(name + " " + box + " lies on the screen " + screen, screen.contains(box));
        Rect seen = new Rect();
        control.getGlobalVisibleRect(seen);
        // The visible rectangle is clipped by every ancestor, so a control cut off by a parent
        // shows a smaller width or height here. Only the sizes are compared, not the positions.
        assertEquals(name + " is not cut off", new Rect(0, 0, box.width(), box.height()), new Rect(0, 0, seen.width(), seen.height()));
    }

    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The box is in screen pixels: the view's on-screen origin plus its measured width and
        // height.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(View view) {
        try {
            // A view with no id, or with an id that has no resource name, throws here and is named
            // by its class instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return view.getClass().getSimpleName();
        }
    }
}
