/*
 * Base for fragments that switch between a loading view, a main layout, a bad-network layout and
 * an empty-data layout, and that can play a three-image loading animation. Subclasses register
 * their views through one of the initBase overloads. They then call onDataLoading,
 * onDateLoadFinish, onBadNetwork or onNullInfo to choose which view is shown. The loading view and
 * the bad-network layout are used without null checks, so initBase must run before any of these
 * methods. isViewLoaded is raised in onCreateView and onResume, lowered in onStop, and polled by
 * the animation thread to know when to stop.
 */
package com.obnovan.gotoneshopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.obnovan.gotoneshopping.R;

public abstract class BaseFragment extends Fragment {
    private View loadingView;
    private View mainLayout;
    private View badNetworkLayout;
    private View nullDataLayout;
    /**
     * Written on the main thread by the lifecycle callbacks and read by the loading thread; once
     * it is true, the animation loop exits at its next check.
     */
    protected boolean isViewLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raised on every view creation; the super call returns Fragment's default view, which
        // subclasses replace with their own inflated layout.
        isViewLoaded = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isViewLoaded = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isViewLoaded = false;
    }

    /**
     * The overloads differ only in which optional layouts they keep; a layout never passed stays
     * null and is skipped by the visibility methods.
     */
    protected void initBase(View loadingView, View badNetworkLayout) {
        this.loadingView = loadingView;
        this.badNetworkLayout = badNetworkLayout;
    }

    protected void initBase(View loadingView, View mainLayout, View badNetworkLayout) {
        this.loadingView = loadingView;
        this.mainLayout = mainLayout;
        this.badNetworkLayout = badNetworkLayout;
    }

    protected void initBase(View loadingView, View mainLayout, View badNetworkLayout, View nullDataLayout) {
        this.loadingView = loadingView;
        this.mainLayout = mainLayout;
        this.badNetworkLayout = badNetworkLayout;
        this.nullDataLayout = nullDataLayout;
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Shows only the loading view; onDateLoadFinish reverses this to show only the main layout.
     */
    protected void onDataLoading() {
        loadingView.setVisibility(View.VISIBLE);
        badNetworkLayout.setVisibility(View.GONE);
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
        if(nullDataLayout != null) {
            nullDataLayout.setVisibility(View.GONE);
        }
    }

    protected void onDateLoadFinish() {
        loadingView.setVisibility(View.GONE);
        badNetworkLayout.setVisibility(View.GONE);
        if (mainLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        if(nullDataLayout != null) {
            nullDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Set by startLoading and read by loadingFinish, so loadingFinish needs an earlier
     * startLoading call.
     */
    ImageView background, middle, fore;

    Thread loadingThread;

    /**
     * The middle image runs the loading_middle animation with a linear interpolator. A background
     * thread alternates the drawables of the outer two images, and it posts each change through
     * runOnUiThread because views may only be changed on the main thread.
     */
    void startLoading(final ImageView background, ImageView middle, final ImageView fore) {
        this.background = background;
        this.middle = middle;
        this.fore = fore;
        background.setVisibility(View.VISIBLE);
        middle.setVisibility(View.VISIBLE);
        fore.setVisibility(View.VISIBLE);
        Animation middleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_middle);
        middleAnim.setInterpolator(new LinearInterpolator());
        middle.startAnimation(middleAnim);
        // Swap the background and foreground frames every 500 ms until the view is loaded, or until
        // loadingFinish interrupts the thread or a pass fails
        loadingThread = new Thread(){
            @Override
            public void run() {
                // Checked once per two-frame cycle of 500 + 500 ms, so the loop can keep running
                // for up to about one second after isViewLoaded becomes true.
                while (!isViewLoaded) {
                    try {
                        Thread.sleep(500);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                background.setBackgroundResource(R.drawable.loading_back2);
                                fore.setBackgroundResource(R.drawable.loading_fore2);
                            }
                        });
                        Thread.sleep(500);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                background.setBackgroundResource(R.drawable.loading_back1);
                                fore.setBackgroundResource(R.drawable.loading_fore1);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        loadingThread.start();
    }

    /**
     * Interrupting wakes the thread from sleep so it exits through its catch; the three images are
     * hidden at once either way.
     */
    void loadingFinish() {
        loadingThread.interrupt();
        background.setVisibility(View.GONE);
        middle.setVisibility(View.GONE);
        fore.setVisibility(View.GONE);
    }

    /**
     * Any exception in these steps is printed and the remaining steps are skipped, for example an
     * exception from loadingFinish when no loading animation was started.
     */
    protected void onBadNetwork() {
        try {
            loadingFinish();
            badNetworkLayout.setVisibility(View.VISIBLE);
            if (mainLayout != null) {
                mainLayout.setVisibility(View.GONE);
            }
            if(nullDataLayout != null) {
                nullDataLayout.setVisibility(View.GONE);
            }
            // Tapping the bad-network layout retries: it reruns the subclass's initData and shows
            // the loading view in place of the error layout.
            badNetworkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                    loadingView.setVisibility(View.VISIBLE);
                    badNetworkLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the empty-data layout; if none was registered, all of the registered views end up
     * hidden.
     */
    protected void onNullInfo() {
        loadingView.setVisibility(View.GONE);
        badNetworkLayout.setVisibility(View.GONE);
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
        if(nullDataLayout != null) {
            nullDataLayout.setVisibility(View.VISIBLE);
        }
    }

}
