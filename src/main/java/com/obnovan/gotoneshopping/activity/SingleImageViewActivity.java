/*
 * Shows one image, loaded from a URL passed in the launching intent under IMAGE_URL, and closes
 * when the back control is tapped. onCreate sets the layout and binds the views before initData
 * reads the URL and calls initView, so imageview is set before it is used.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class SingleImageViewActivity extends BaseActivity {
	public static final String IMAGE_URL = "image_url";
	@BindView(R.id.back)
	RelativeLayout back;
	@BindView(R.id.imageview)
	SimpleDraweeView imageview;
	private Dialog shareDialog;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_image);
		ButterKnife.bind(this);
		initData();
	}

	@Override
	void initData() {
		// The extra is read as a Serializable and cast, so it must have been put as a String.
		url = (String) getIntent().getSerializableExtra(IMAGE_URL);
		initView();
	}

	@Override
	void initView() {
		imageview.setImageURI(Uri.parse(url));
		imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Fresco draws the image using the hierarchy's scale type, and FIT_CENTER shows the whole
		// image within the view.
		imageview.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
	}

	@OnClick({R.id.back})
	public void backOnClick() {
		finish();
	}

}
