/*
 * Message hub screen that shows the newest notification's title and opens either the notification
 * list or the customer service screen when tapped. Views are bound once in onCreate. initView
 * reads the stored notifications from DBUtils on every onResume, so the title also reflects items
 * added while another screen was in front. The back control finishes without setting a result.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.NotificationInfo;
import com.obnovan.gotoneshopping.db.DBUtils;

import java.util.Collections;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    @BindView(R.id.notification_text)
    TextView notificationText;
    @BindView(R.id.notification_layout)
    RelativeLayout notificationLayout;
    @BindView(R.id.custom_service_layout)
    RelativeLayout customServiceLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.no_item_image)
    ImageView noItemImage;
    @BindView(R.id.no_item_text)
    TextView noItemText;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;
    @BindView(R.id.district_layout)
    LinearLayout districtLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to this screen, not just the first, so the headline is
        // refreshed after visiting the notification list.
        initView();
    }

    @Override
    void initView() {
        List<NotificationInfo> notificationInfos = DBUtils.queryNotificationInfoAll();
        // The list is reversed in place, so the list from DBUtils, say [A, B, C], becomes [C, B,
        // A] and C's title is shown. The size check keeps an empty result away from get(0), and in
        // that case the text keeps whatever the layout set.
        Collections.reverse(notificationInfos);
        if (notificationInfos.size() > 0) {
            notificationText.setText(notificationInfos.get(0).title);
        }
    }

    @Override
    void initData() {

    }

    @OnClick(R.id.custom_service_layout)
    public void customServiceLayoutOnClick() {
        startActivity(new Intent(this, CustomerServiceCenterActivity.class));
    }
    @OnClick(R.id.notification_layout)
    public void notificationLayoutOnClick() {
        startActivity(new Intent(this, NotificationActivity.class));
    }


    @Override
    public void backOnclick(View v) {
        finish();
    }


}
