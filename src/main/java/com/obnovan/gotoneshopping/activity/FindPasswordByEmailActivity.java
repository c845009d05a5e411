/*
 * Screen for recovering a password by email: it holds an email field and scrolls the form when the
 * field is tapped. When handler receives a successful StateInfo, it shows a confirmation dialog
 * and closes the screen one second later. A failed StateInfo shows its message as a toast instead.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.StateInfo;

/**
 * 用邮箱找回密码界面
 */
public class FindPasswordByEmailActivity extends Activity {
	private ScrollView mainScrollview;
	private EditText emailText;//邮箱
	
	private final int MESSAGE_FORGOT_PASSWORD = 1;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MESSAGE_FORGOT_PASSWORD:
				if(((StateInfo)(msg.obj)).status){
					// The dialog and the delayed finish share handler, so the dismissal and finish
					// run on the UI thread 1000 ms after the dialog appears.
					final AlertDialog resetDialog = new AlertDialog.Builder(FindPasswordByEmailActivity.this, R.style.MyDialog).create();//创建对话框，并设置style
					View view = LayoutInflater.from(FindPasswordByEmailActivity.this).inflate(R.layout.reset_password_success_dialog, null);
					resetDialog.setView(view);
					resetDialog.show();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							resetDialog.dismiss();
							finish();
						}
					}, 1000);
				} else {
					Toast.makeText(FindPasswordByEmailActivity.this, ((StateInfo)(msg.obj)).message, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_by_email);
		
		DisplayMetrics dm =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		init();
	}
	
	private void init(){
		mainScrollview = (ScrollView) findViewById(R.id.main_scrollview);
		emailText = (EditText)findViewById(R.id.email_text);
		
		// Tapping the field schedules a scroll of the whole form.
		emailText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeScrollView();
			}
		});
	}
    
	/**
     * 点击之后滚动屏幕
     */
    private void changeScrollView(){
    	// The 100 ms delay runs the scroll after the current click handling ends. Scrolling to the
    	// view's own height lands at the bottom, because ScrollView clamps the offset to its
    	// content.
    	handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mainScrollview.scrollTo(0, mainScrollview.getHeight());
			}
		}, 100);
    }
    
    /**
     * 找回密码之后的下一步按钮
     * @param view
     */
    public void nextOnClick(View view){
    }
	/**
	 * 返回上一个界面
	 * @param view
	 */
	public void backOnClick(View view){
		finish();
	}
}
