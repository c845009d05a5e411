/*
 * Shows the message list stored through DBUtils. The user can open a chat login screen for a row,
 * or delete a row after confirming in a dialog. onResume calls initView each time, so the list is
 * rebuilt from storage whenever the screen comes back to the front. The row click handler and the
 * delete handler share messageCenterInfoList. Each deletion re-reads storage, gives the new list
 * to the same adapter, and switches to the empty-state layout once no rows are left.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.easemob.Constant;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.MessageCenterAdapter;
import com.obnovan.gotoneshopping.capability.models.MessageCenterInfo;
import com.obnovan.gotoneshopping.db.DBUtils;
import com.obnovan.gotoneshopping.interfaces.DeleteClickListener;
import com.obnovan.gotoneshopping.widget.AddressManagementSwipeListView;

import java.util.List;

public class CustomerServiceCenterActivity extends BaseActivity {
    @BindView(R.id.listview)
    AddressManagementSwipeListView listview;
    @BindView(R.id.no_item_text)
    TextView noItemText;
    /**
     * Holds the current rows and is replaced after each deletion. The click handler indexes into
     * this field, so its positions stay in step with what the adapter shows.
     */
    private List<MessageCenterInfo> messageCenterInfoList;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_center);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here rather than in onCreate means rows added or removed while another screen
        // was on top show up on return.
        initView();
    }

    @Override
    void initData() {

    }

    @Override
    void initView() {
        messageCenterInfoList= DBUtils.getMessages();
        // An empty result shows the empty-state layout with the no-message text. The list is made
        // visible and wired up only when there is at least one row.
        if (messageCenterInfoList.size()<=0){
            noItemLayout.setVisibility(View.VISIBLE);
            noItemText.setText(getString(R.string.no_message));
        }else {
            noItemLayout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);

            // Declared final so the click and delete handlers below share one adapter and refresh
            // it in place.
            final MessageCenterAdapter adapter=new MessageCenterAdapter(this,messageCenterInfoList);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //跳转到客服
                    Constant.DEFAULT_COSTOMER_ACCOUNT=messageCenterInfoList.get(position).name;
                    // The tapped row's name goes to the next screen through the static customer
                    // account in Constant, not through this intent. The intent itself only carries
                    // img_selected set to 1.
                    Intent intent=new Intent();
                    intent.putExtra("img_selected",1);
                    intent.setClass(CustomerServiceCenterActivity.this,com.obnovan.easemob.ui.LoginActivity.class);
                    startActivity(intent);
                }
            });
            adapter.setDeleteClickListener(new DeleteClickListener() {
                @Override
                public void onClick(View v, final String name) {
                    //弹出对话框
                    final AlertDialog dlgconfirm= new AlertDialog.Builder(CustomerServiceCenterActivity.this, R.style.MyDialog).create();
                    View dialogView= LayoutInflater.from(CustomerServiceCenterActivity.this).inflate(R.layout.message_confirm_delete_dialog,null);
                    dlgconfirm.setView(dialogView);
                    dlgconfirm.show();
                    // 设置点击外围不可取消
                    dlgconfirm.setCanceledOnTouchOutside( false );
                    // The confirm and cancel texts belong to the inflated dialog layout, so they
                    // are looked up there rather than in the activity.
                    TextView confirmDeleteText=(TextView) dialogView.findViewById(R.id.confirm_delete_text);
                    confirmDeleteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DBUtils.deleteItem(name);
                            // Storage is re-read instead of editing the list locally, so the
                            // adapter shows what is still stored after deleteItem.
                            messageCenterInfoList= DBUtils.getMessages();
                            adapter.setMessageCenterInfoList(messageCenterInfoList);
                            adapter.notifyDataSetChanged();
                            // For example, deleting the only row gives size 0, so the empty layout
                            // appears and the list is hidden. With rows left, the list stays as it
                            // is.
                            if (messageCenterInfoList.size()<=0){
                                noItemLayout.setVisibility(View.VISIBLE);
                                noItemText.setText(getString(R.string.no_message));
                                listview.setVisibility(View.GONE);
                            }
                            // The dialog closes only after the refresh, whether or not rows
                            // remain.
                            dlgconfirm.cancel();
                        }
                    });
                    TextView cancelDeleteText=(TextView) dialogView.findViewById(R.id.cancel_delete_text);
                    cancelDeleteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlgconfirm.cancel();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void backOnclick(View view) {
        // Closes the screen and changes no other state.
        finish();
    }
}
