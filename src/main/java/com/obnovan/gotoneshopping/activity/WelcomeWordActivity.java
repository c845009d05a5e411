/*
 * Shows a text page in three text views from the layout. When the launching intent's request_code
 * is 5, it fills them with the centered service agreement title and the agreement body, and blanks
 * the third view. Leaving by either back path returns result code 10.
 */
package com.obnovan.gotoneshopping.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.fragment.AccountFragment;

/**
 * 欢迎词界面
 */
public class WelcomeWordActivity extends FragmentActivity {
	AccountFragment accountFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_word);
		TextView textView0 = (TextView)findViewById(R.id.text0);
		TextView textView1 = (TextView)findViewById(R.id.text1);
		TextView textView2 = (TextView)findViewById(R.id.text2);
		
		accountFragment = new AccountFragment();
		// A missing extra defaults to 0, which leaves the layout's own texts in place.
		int requestCode = getIntent().getIntExtra("request_code",0);
		switch (requestCode) {
		case 5:
			textView0.setText(R.string.service_agreement);
			textView0.setGravity(Gravity.CENTER);
			textView1.setText(R.string.service_agreement_text);
			textView2.setText("");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		setResultCode();
	}
	
	/**
	 * 返回我的界面
	 */
	public void backOnclick(View view){
		setResultCode();
	}
	
	private void setResultCode(){
		// Result code 10 is returned for both the back key and the back button.
		setResult(10);
		finish();
	}
}
