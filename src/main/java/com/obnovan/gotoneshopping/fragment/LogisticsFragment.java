/*
 * Shows a shipment's carrier name and tracking number. A tap on the check-logistics area opens
 * LogisticServiceActivity with the carrier code, tracking number, carrier name and time as extras.
 * The caller supplies the data through setTrackInfo and setTime. The displayed text is fixed when
 * the view is built, but the click handler reads the fields at tap time, so later setter calls
 * change what a tap sends.
 */
package com.obnovan.gotoneshopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.LogisticServiceActivity;
import com.obnovan.gotoneshopping.capability.models.TrackInfo;

/**
 * 显示物流信息
 */

public class LogisticsFragment extends BaseFragment{

	/**
	 * Should be set through setTrackInfo before the view is created; while it is null,
	 * onCreateView leaves the fields empty and the button does nothing.
	 */
	private TrackInfo trackInfo;
	/**
	 * Passed unchanged as the "time" extra; it is null if setTime was never called.
	 */
	private String time;

	public LogisticsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without attaching to container, because the fragment manager adds the returned
		// view itself.
		final View view = inflater.inflate(R.layout.fragment_logistics, container, false);
		TextView company_name_textView = (TextView) view.findViewById(R.id.company_name);
		TextView track_id_textView = (TextView) view.findViewById(R.id.track_id);
		RelativeLayout checkLogisticButton = (RelativeLayout) view.findViewById(R.id.checkLogistic);

		// Left empty if setTrackInfo was never called.
		if (trackInfo != null) {
			company_name_textView.setText(trackInfo.companyName);
			track_id_textView.setText(trackInfo.trackID);
		}
		checkLogisticButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trackInfo == null) {
					return;
				}
				Intent intent = new Intent(getActivity(), LogisticServiceActivity.class);
				intent.putExtra("companyCode", trackInfo.companyCode);
				intent.putExtra("trackID", trackInfo.trackID);
				intent.putExtra("companyName", trackInfo.companyName);
				intent.putExtra("time", time);
				// Started for a result under request code 1.
				startActivityForResult(intent, 1);
			}
		});
		return view;
	}

	public void setTrackInfo(TrackInfo trackInfo) {
		this.trackInfo = trackInfo;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
