/*
 * Lists stored notifications in the reverse of the order the database query returns them, and
 * opens a screen chosen by a notification's type when it is tapped. Data is reloaded in onStart
 * rather than onCreate, so the list is rebuilt each time the screen becomes visible, including on
 * return from a screen it opened. initData loads and reverses the list, then calls initView.
 * initView either installs a new adapter and click handler or shows the empty-state layout.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.NotificationAdapter;
import com.obnovan.gotoneshopping.capability.models.NotificationInfo;
import com.obnovan.gotoneshopping.db.DBUtils;

import java.util.Collections;
import java.util.List;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.no_item_image)
    ImageView noItemImage;
    @BindView(R.id.no_item_text)
    TextView noItemText;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.district_layout)
    LinearLayout districtLayout;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * Replaced on every onStart. The click handler reads it by position, so it must stay in step
     * with the adapter's list.
     */
    List<NotificationInfo> notificationInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    @Override
    void initData() {
        notificationInfoList = DBUtils.queryNotificationInfoAll();
        // Reverses in place, so the list object returned by the query is itself reordered.
        Collections.reverse(notificationInfoList);
        initView();
    }

    @Override
    void initView() {
        if (notificationInfoList.size() > 0){
            noItemLayout.setVisibility(View.GONE);
            listview.setAdapter(new NotificationAdapter(this,notificationInfoList));
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // An empty type makes the tap do nothing, and a type matching no case below is
                    // also ignored.
                    if (!notificationInfoList.get(position).type.equals("")){
                        switch (notificationInfoList.get(position).type) {
                            case "product":
                                // For each handled type the notification's data is passed under a
                                // type-specific extra key. For example, type "merchant" with data
                                // "42" starts StoreActivity with store_id set to "42".
                                Intent intent = new Intent(NotificationActivity.this,CommodityDetailInfoActivity.class);
                                intent.putExtra("product_info_id", notificationInfoList.get(position).data);
                                startActivity(intent);
                                break;
                            case "merchant":
                                Intent intent1 = new Intent(NotificationActivity.this,StoreActivity.class);
                                intent1.putExtra("store_id", notificationInfoList.get(position).data);
                                startActivity(intent1);
                                break;
                            case "category":
                                Intent intent2 = new Intent(NotificationActivity.this, ResultActivity.class);
                                intent2.putExtra("category_id", notificationInfoList.get(position).data);
                                // The category name is sent empty because the notification carries
                                // only the id in its data field.
                                intent2.putExtra("category_name", "");
                                startActivity(intent2);
                                break;
                            case "cms":
                                Intent intent3 = new Intent(NotificationActivity.this,SalesWebViewActivity.class);
                                intent3.putExtra("iconUrl", notificationInfoList.get(position).data);
                                startActivity(intent3);
                                break;
                        }
                    }
                }
            });
        }else {
            noItemLayout.setVisibility(View.VISIBLE);
            // Shown when the query returns no rows, with text from the no_message string resource.
            noItemText.setText(getString(R.string.no_message));
        }
    }

    @Override
    public void backOnclick(View view) {
        finish();
    }
}
