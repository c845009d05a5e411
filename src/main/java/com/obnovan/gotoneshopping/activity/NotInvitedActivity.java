/*
 * Shows a fixed empty-state message on a screen whose only action is the back button, which closes
 * the activity.
 */
package com.obnovan.gotoneshopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.EMEventListener;
import com.obnovan.gotoneshopping.R;

public class NotInvitedActivity extends BaseActivity implements EMEventListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toplayout)
    RelativeLayout toplayout;
    @BindView(R.id.no_item_image)
    ImageView noItemImage;
    @BindView(R.id.no_item_text)
    TextView noItemText;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_invited);
        // Binding must follow setContentView so the views exist, and must come before initView,
        // which uses noItemLayout and noItemText.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.back)
    public void backOnClick() {
        finish();
    }

    @Override
    void initData() {

    }

    @Override
    void initView() {
        noItemLayout.setVisibility(View.VISIBLE);
        // The embedded newline splits the message over two lines.
        noItemText.setText("讲究分期逐步开放中\n请您耐心等待");
    }
}
