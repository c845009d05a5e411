/*
 * Shows an order's tracking in swipeable tabs. The "trackList" list and the "time" string from the
 * starting intent go to LogisticsFragmentPagerAdapter, and the TabLayout is tied to the ViewPager
 * so it takes one tab per adapter page.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.LogisticsFragmentPagerAdapter;

import java.util.List;

public class CheckLogisticsActivity extends BaseActivity {

    private ViewPager viewPager;
    private LogisticsFragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);

        Intent intent = getIntent();
        // Raw, unchecked cast of the serialized extra; if the extra is absent the adapter receives
        // null.
        List trackListBeans = (List) intent.getSerializableExtra("trackList");
        time = intent.getStringExtra("time");

        pagerAdapter = new LogisticsFragmentPagerAdapter(getSupportFragmentManager(), this, trackListBeans);
        pagerAdapter.setTime(time);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        // Give the TabLayout the ViewPager
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode spreads all tabs across the width instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void backOnclick(View view) {
        finish();
    }

    @Override
    void initData() {

    }

    @Override
    void initView() {

    }

    /**
     * Any message posted here calls initView, which does nothing in this class.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            initView();
        }
    };
}
