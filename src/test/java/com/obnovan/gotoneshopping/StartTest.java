/*
 * Launches the app, accepts the consent dialog, follows the start into MainActivity and touches
 * each of its four bottom tabs. Each tab must show its own fragment, in the order home, category,
 * cart and account, and each screen is printed through AppRun.show. Consent is given by setting
 * the checkbox directly and clicking the confirm layout, and the test then waits for the next
 * activity start. It checks that the start names MainActivity before starting it.
 */
package com.obnovan.gotoneshopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.obnovan.gotoneshopping.activity.MainActivity;
import com.obnovan.gotoneshopping.activity.WelcomeActivity;
import com.obnovan.gotoneshopping.fragment.AccountFragment;
import com.obnovan.gotoneshopping.fragment.CategoryDesignerFragment;
import com.obnovan.gotoneshopping.fragment.HomeFragment;
import com.obnovan.gotoneshopping.fragment.ShoppingCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's start, as the README's start command shows it: the launcher, its consent dialog, then
 * MainActivity with its four tabs. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsThroughConsentToMainActivityAndItsFourTabs() throws Exception {
        AppRun.ensureServer();
        Activity welcome = AppRun.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        AppRun.show(welcome);

        Dialog consent = AppRun.latestDialog();
        assertNotNull("the consent dialog shows on first start", consent);
        View dialogView = consent.getWindow().getDecorView();
        AppRun.show("consent dialog", dialogView);
        ((CheckBox) dialogView.findViewById(R.id.ck_alreadyRead)).setChecked(true);
        AppRun.click(dialogView.findViewById(R.id.confirm_layout));

        // Gives the app up to 15000 ms to start the next screen after consent; the assertion below
        // fails if no start arrives.
        Intent next = AppRun.nextStarted(15000);
        assertNotNull("the start goes on after consent", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity main = (FragmentActivity) AppRun.start(next);
        AppRun.show(main);

        int[] tabs = {R.id.buttom_one, R.id.buttom_two, R.id.buttom_three, R.id.buttom_four};
        Class<?>[] fragments = {HomeFragment.class, CategoryDesignerFragment.class, ShoppingCartFragment.class, AccountFragment.class};
        // tabs and fragments are parallel arrays, so the tab at index i must show the fragment
        // class at the same index.
        for (int i = 0; i < tabs.length; i++) {
            AppRun.click(main.findViewById(tabs[i]));
            Fragment shown = shownFragment(main);
            assertNotNull(shown);
            assertEquals(fragments[i], shown.getClass());
            // The condition is never true, so this only lets 500 ms pass before the screen is
            // printed.
            AppRun.waitFor(() -> false, 500);
            AppRun.show(fragments[i].getSimpleName(), main.getWindow().getDecorView());
        }
    }

    /**
     * Returns the first fragment that is added and not hidden, or null if there is none; this
     * relies on the tabs hiding the fragments that are not selected.
     */
    private static Fragment shownFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
