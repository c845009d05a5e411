/*
 * Shows the installed app's version name after the "版本 " prefix.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;

/**
 * 关于我们：app name and installed version.
 */
public class AboutMindActivity extends BaseActivity {

    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mind);
        version = (TextView) findViewById(R.id.about_version);
        initView();
    }

    @Override
    void initView() {
        String versionName;
        // The version is read from this app's own package entry; if it is not found, the text is
        // just the prefix.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        version.setText("版本 " + (versionName == null ? "" : versionName));
    }

    /**
     * The screen has no data to load.
     */
    @Override
    void initData() {

    }
}
