/*
 * Shows the user's index and points summary. onCreate fetches an IndexInfo on a worker thread and
 * then posts an empty message; the handler fills the counters and the two lists on the main
 * thread. Two tab handlers switch between the index layout and the point layout by swapping
 * visibility, background and text colours. The intent flag "is_request_point" opens the point tab
 * first. Two description buttons open DesignerStoryActivity with a title and a URL.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.FriendListAdapter;
import com.obnovan.gotoneshopping.adapter.PointListAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.IndexInfo;
import com.obnovan.gotoneshopping.helper.Content;

public class IntegralActivity extends BaseActivity {


    @BindView(R.id.index_text)
    TextView indexText;
    @BindView(R.id.credit_text)
    TextView creditText;
    @BindView(R.id.integral_background)
    View integralBackground;
    @BindView(R.id.friend_register_number_text)
    TextView friendRegisterNumberText;
    @BindView(R.id.consume_self_text)
    TextView consumeSelfText;
    @BindView(R.id.friend_grow_number_text)
    TextView friendGrowNumberText;
    @BindView(R.id.index_layout)
    LinearLayout indexLayout;
    @BindView(R.id.point_layout)
    LinearLayout pointLayout;
    @BindView(R.id.friend_list)
    ListView friendList;
    @BindView(R.id.point_list)
    ListView pointList;
    @BindView(R.id.index_image)
    ImageView indexImage;
    @BindView(R.id.credit_image)
    ImageView creditImage;


    /**
     * Written by the worker thread and read by initView only after the handler message, so it must
     * be non-null by then.
     */
    private IndexInfo indexInfo;

    /**
     * Any message runs initView; the what value is not checked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        ButterKnife.bind(this);
        // initView is not called here, because it needs indexInfo, which only exists after this
        // thread posts.
        new Thread() {
            @Override
            public void run() {
                indexInfo = AccountInfoManagement.getInstance(IntegralActivity.this).getIndexes();
                handler.sendEmptyMessage(1);

            }
        }.start();
    }

    @Override
    void initData() {

    }

    @Override
    void initView() {
        indexText.setText(String.valueOf(indexInfo.totalIndex));
        creditText.setText(String.valueOf(indexInfo.totalPoints));
        // Starts in the index tab's colour state, matching indexShowOnClick.
        indexText.setTextColor(getResources().getColor(R.color.integral_orange));
        friendRegisterNumberText.setText(String.valueOf(indexInfo.friendRegisterCount));
        consumeSelfText.setText(String.valueOf(indexInfo.consumeCount));
        friendGrowNumberText.setText(String.valueOf(indexInfo.friendGrowCount));
        // Each list gets its own adapter over the matching list in indexInfo: friends in the index
        // tab, spent points in the point tab.
        FriendListAdapter friendListAdapter = new FriendListAdapter(this, indexInfo.friendInfoList);
        friendList.setAdapter(friendListAdapter);
        PointListAdapter pointListAdapter = new PointListAdapter(this, indexInfo.pointSpentInfoList);
        pointList.setAdapter(pointListAdapter);
        if(getIntent().getBooleanExtra("is_request_point", false)){
            // Passed null because the tab handler never reads its view argument.
            PointShowOnClick(null);
        }
    }

    @Override
    public void backOnclick(View view) {
        finish();
    }

    public void integralOnClick(View view) {
        // Opens DesignerStoryActivity in its non-story mode, with the page URL under "iconUrl".
        Intent intent = new Intent(this, DesignerStoryActivity.class);
        intent.putExtra("is_not_story", true);
        intent.putExtra("title", getString(R.string.index_description));
        intent.putExtra("iconUrl", Content.CREDIT_DESCRIPTION_URL);
        startActivity(intent);
    }
    public void indexOnClick(View view) {
        Intent intent = new Intent(this, DesignerStoryActivity.class);
        intent.putExtra("is_not_story", true);
        intent.putExtra("title", getString(R.string.credit_description));
        intent.putExtra("iconUrl", Content.INDEX_DESCRIPTION_URL);
        startActivity(intent);
    }

    //show积分
    public void indexShowOnClick(View view) {
        // Each tab handler sets all six properties, so the result doesn't depend on the previous
        // tab. The index tab shows creditImage and hides indexImage, and the point tab does the
        // reverse.
        indexLayout.setVisibility(View.VISIBLE);
        pointLayout.setVisibility(View.GONE);
        integralBackground.setBackgroundResource(R.drawable.integral_left_background);
        indexText.setTextColor(getResources().getColor(R.color.integral_orange));
        creditText.setTextColor(getResources().getColor(R.color.white));
        creditImage.setVisibility(View.VISIBLE);
        indexImage.setVisibility(View.GONE);

    }

    //show点数
    public void PointShowOnClick(View view) {
        indexLayout.setVisibility(View.GONE);
        pointLayout.setVisibility(View.VISIBLE);
        integralBackground.setBackgroundResource(R.drawable.integral_right_background);
        creditText.setTextColor(getResources().getColor(R.color.integral_orange));
        indexText.setTextColor(getResources().getColor(R.color.white));
        indexImage.setVisibility(View.VISIBLE);
        creditImage.setVisibility(View.GONE);

    }
}
