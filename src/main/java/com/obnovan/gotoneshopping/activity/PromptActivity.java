/*
 * Base activity that lays a two-step beginner guide over its content, shown only the first time
 * addGuideImage runs. A SharedPreferences flag records that the guide has been shown.
 * addGuideImage finds the view with id my_content_view and, if its parent is a FrameLayout, stacks
 * a full-screen guide image and a smaller button image there, fading both in. The first tap on the
 * guide image swaps both to the second pair of images in guideResourceId; the next tap removes
 * both views. Subclasses can replace the images with setGuideResIdArray before calling
 * addGuideImage, and invisiableImage removes the overlay early.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.helper.Content;

/**
 * 添加新手提示的activity基类
 */
public class PromptActivity extends BaseActivity {

    /**
     * Created again on each addGuideImage call; it only reads and writes the stored "shown" flag.
     */
    private PromptSharedPreferences psp;

    private ImageView guideImage;
    private ImageView clickImage;
    /**
     * Read by index: 0 is the first full-screen guide, 1 the first button image, 2 the second
     * guide and 3 the second button image.
     */
    private int[] guideResourceId = {R.drawable.abort_shoppingcart, R.drawable.i_know,R.drawable.domestic_shoppingcart,R.drawable.see_it};
    /**
     * Never reset, so the second-step swap happens once per activity instance; any tap after that
     * removes the overlay.
     */
    private int clickNum = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, including when returning to this screen. While the shared task
        // name equals "name", it opens the product detail screen with Content.taskId as
        // product_info_id.
        if (Content.taskName.equals("name")) {
            startActivity(new Intent(PromptActivity.this, CommodityDetailInfoActivity.class).putExtra("product_info_id", Content.taskId));
        }
    }

    @Override
    void initView() {

    }

    @Override
    void initData() {

    }


    /**
     * 添加新手指导模式
     */
    public void addGuideImage() {

        this.psp = new PromptSharedPreferences();
        // A non-empty stored state means the guide was already shown, so no views are built.
        if (this.psp.takeSharedPreferences(this)) {
            return;
        }
        //没有记录
        psp.saveSharedPreferences(this, "启动了");

        // Each stage gets its own animation so listeners and timings stay separate: 1000 ms
        // fade-ins and a 500 ms fade-out.
        final Animation guideFadeIn = new AlphaAnimation(0, 1);
        guideFadeIn.setDuration(1000);
        final Animation clickFadeIn = new AlphaAnimation(0, 1);
        clickFadeIn.setDuration(1000);
        final Animation guideFadeOut = new AlphaAnimation(1, 0);
        guideFadeOut.setDuration(500);
        final Animation guideNextIn = new AlphaAnimation(0, 1);
        guideNextIn.setDuration(1000);
        final Animation clickNextIn = new AlphaAnimation(0, 1);
        clickNextIn.setDuration(1000);
        //找到根布局
        View rootView = getWindow().getDecorView().findViewById(R.id.my_content_view);
        if (rootView == null) {
            return;
        }
        // The overlays are added to the content view's parent, so they sit above it in the same
        // FrameLayout.
        ViewParent rootParent = rootView.getParent();

        // 判断这个容器是否为帧布局
        if (rootParent instanceof FrameLayout) {
            // 用来叠加多个图片

            final FrameLayout fl = (FrameLayout) rootParent;
            // A zero first id, such as one passed through setGuideResIdArray, skips the overlay
            // even though the flag was already saved.
            if (guideResourceId[0] != 0) {

                //////////////第一层
                guideImage = new ImageView(this);
                FrameLayout.LayoutParams fl_image_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                //第二层
                clickImage = new ImageView(this);
                // The button is 100x50 dp, placed 220 dp from the top and left. At density 2.0,
                // dip2px gives a 200x100 px image with 440 px margins.
                final FrameLayout.LayoutParams click_image_params = new FrameLayout.LayoutParams(dip2px(this,100), dip2px(this,50));

                click_image_params.topMargin = dip2px(this,220);
                click_image_params.leftMargin = dip2px(this,220);

                clickImage.setLayoutParams(click_image_params);
                clickImage.setImageResource(guideResourceId[1]);

                clickImage.setAnimation(clickFadeIn);
                clickImage.setVisibility(View.GONE);//隐藏第二层
                // The button appears only after waiting 1000 ms, the length of the guide's
                // fade-in. The wait runs off the UI thread, and the visibility change is posted
                // back with runOnUiThread because views may only be changed there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clickFadeIn.start();
                                    clickImage.setVisibility(View.VISIBLE);//显示第二层
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                guideImage.setLayoutParams(fl_image_params);
                guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                guideImage.setImageResource(guideResourceId[0]);

                guideImage.setAnimation(guideFadeIn);
                guideFadeIn.start();

                guideImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On the first tap the guide hides and fades out. When that ends, the
                        // guide shows image 2 and fades in. The button stays hidden until that
                        // fade-in ends, then appears with image 3.
                        if (clickNum == 0) {
                            clickNum++;
                            guideImage.setVisibility(View.GONE);

                            guideImage.setAnimation(guideFadeOut);
                            guideFadeOut.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    guideImage.setVisibility(View.VISIBLE);


                                    //第一层
                                    guideImage.setAnimation(guideNextIn);
                                    guideImage.setImageResource(guideResourceId[2]);

                                    //第二层
                                    click_image_params.leftMargin = dip2px(PromptActivity.this,50);
                                    clickImage.setVisibility(View.GONE);
                                    clickImage.setLayoutParams(click_image_params);
                                    clickImage.setImageResource(guideResourceId[3]);
                                    guideNextIn.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            clickImage.setAnimation(clickNextIn);
                                            clickNextIn.start();
                                            clickImage.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    guideNextIn.start();



                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            guideFadeOut.start();


                        } else {
                            // Later taps remove both views from the FrameLayout captured when the
                            // overlay was built.
                            fl.removeView(guideImage);
                            fl.removeView(clickImage);

                        }

                    }
                });
                // The guide is added first, so the button is drawn on top of it.
                fl.addView(guideImage);
                fl.addView(clickImage);
            }

        }

    }

    /**
     * 设置用于Activity的提示图片
     */
    protected void setGuideResIdArray(int[] resIdAndClickNum) {
        // Replaces the whole array; addGuideImage reads indices 0 to 3, so at least four entries
        // are needed.
        this.guideResourceId = resIdAndClickNum;
    }

    /**
     * 清空提示图像
     */
    public void invisiableImage() {
        // Acts only after addGuideImage has created both images; it removes them from the parent
        // of my_content_view.
        View contentView = getWindow().getDecorView().findViewById(R.id.my_content_view);
        if (guideImage != null && clickImage != null) {
            ((FrameLayout) contentView.getParent()).removeView(guideImage);
            ((FrameLayout) contentView.getParent()).removeView(clickImage);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 100 dp at
        // density 1.5 gives 150.5, which becomes 150.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Wraps the "prompt" preferences file, which holds a single key, state.
     */
    public class PromptSharedPreferences {

        private SharedPreferences sp;

        public void saveSharedPreferences(Context mContext, String prompt) {
            sp = mContext.getSharedPreferences("prompt", Context.MODE_PRIVATE);
            //存入数据
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("state", prompt);
            // apply writes to disk in the background, but later reads through SharedPreferences in
            // this process see the new value at once.
            editor.apply();
        }


        public boolean takeSharedPreferences(Context mContext) {
            sp = mContext.getSharedPreferences("prompt", Context.MODE_PRIVATE);

            //获取SharedPreferences对象
            String state = sp.getString("state", "");
            // Returns true once any non-empty value has been stored under state.
            if (!state.equals("")) {
                return true;
            } else {
                return false;
            }
        }


    }

}
