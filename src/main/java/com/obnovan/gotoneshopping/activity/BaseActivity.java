/*
 * Common base for the app's activities. It adds link-routing and push hooks to the lifecycle,
 * hides the keyboard, wraps the context for the font library, and makes subclasses supply initView
 * and initData. It also runs a three-image loading animation driven by a background thread, plus a
 * bad-network screen whose tap retries through initData.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.magicwindow.MLink;
import cn.magicwindow.MLinkAPI;
import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.Session;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.helper.Content;
import com.umeng.message.PushAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends com.obnovan.easemob.ui.BaseActivity {
	/**
	 * Set only through initBase; badNetworkLayout must be set before onBadNetwork runs.
	 */
	private View badNetworkLayout, mainLayout, loadingView;

	ImageView background;
	ImageView middle;
	ImageView fore;
	/**
	 * Drives the image swapping; it is stopped by interrupt in loadingFinish and onDestroy.
	 */
	Thread loadingThread;

	@Override
	protected void onResume() {
		super.onResume();
		Content.hideKeyboard(this);
		Session.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MLink magicLinks;
		// This runs on every onStart, so a data Uri on the Intent is routed again each time the
		// activity comes back to the foreground.
		if(getIntent().getData()!=null){
			// MW新加拉链接，每一个activity中都需要这样写，用来检测并在启动时拉链接
			MLinkAPI api = MLinkAPIFactory.createAPI(this);
			api.router(this, getIntent().getData());
		}else{
			// MW应用宝
			magicLinks = MLink.getInstance(this);
			magicLinks.checkYYB();
		}
		// Set true on each start and cleared in onDestroy.
		Content.isUsingMW = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PushAgent.getInstance(this).onAppStart();
	}

	protected void initBase(View loadingLayout, View mainLayout, View secondLayout) {
		this.loadingView = loadingLayout;
		this.mainLayout = mainLayout;
		this.badNetworkLayout = secondLayout;
	}

	abstract void initView();

	abstract void initData();

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets the font library apply to every view this activity
		// inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	public void backOnclick(View v) {
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Session.onPause(this);
	}

	@Override
	protected void onDestroy() {
		Content.hideKeyboard(this);
		super.onDestroy();
		// The interrupt stops the animation loop, whose InterruptedException handler returns.
		if (loadingThread != null)
			loadingThread.interrupt();

		Content.isUsingMW = false;
		Log.e("onDestroy","onDestroy");
	}

	void startLoading(ImageView back, ImageView middle, ImageView fore) {
		this.background = back;
		this.middle = middle;
		this.fore = fore;
		// 加载动画
		Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_middle);
		// 使用ImageView显示动画
		LinearInterpolator interpolator = new LinearInterpolator(); // 设置匀速旋转
		rotateAnimation.setInterpolator(interpolator);
		middle.startAnimation(rotateAnimation);
		back.setVisibility(View.VISIBLE);
		middle.setVisibility(View.VISIBLE);
		fore.setVisibility(View.VISIBLE);

		// Swaps the frames every 500 ms: frame 2 at 500 ms, frame 1 at 1000 ms, then repeats. The
		// view changes are posted with runOnUiThread because views may only be touched on the UI
		// thread.
		loadingThread = new Thread() {
			@Override
			public void run() {
				while (true) {
					try {
						sleep(500);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								background.setBackgroundResource(R.drawable.loading_back2);
								fore.setBackgroundResource(R.drawable.loading_fore2);
							}
						});

						sleep(500);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								background.setBackgroundResource(R.drawable.loading_back1);
								fore.setBackgroundResource(R.drawable.loading_fore1);
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		};
		loadingThread.start();
	}

	void loadingFinish() {
		try {
			// If startLoading never ran, loadingThread is null; the resulting exception is caught
			// and printed, and the images keep their visibility.
			loadingThread.interrupt();
			background.setVisibility(View.GONE);
			middle.setVisibility(View.GONE);
			fore.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onBadNetwork() {
		try {
			// Posting to the UI thread lets this be called from a network callback on any thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingFinish();
					badNetworkLayout.setVisibility(View.VISIBLE);
					// mainLayout may be null; only badNetworkLayout is required here.
					if (mainLayout != null)
						mainLayout.setVisibility(View.GONE);

					badNetworkLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A retry reloads data and restarts the animation with the images
							// saved by the last startLoading.
							initData();
							startLoading(background, middle, fore);
							badNetworkLayout.setVisibility(View.GONE);
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
