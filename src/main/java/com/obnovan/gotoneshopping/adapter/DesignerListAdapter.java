/*
 * Backs a pinned-header list of StoreInfo rows, grouped by the first character of each store name
 * by comparing adjacent rows. getView shows a section heading on a row only when needTitle finds
 * that its first character differs, ignoring case, from the previous row's first character; names
 * that start outside the range '@'..'z' fall under '#'. As the list scrolls, onScroll passes the
 * first visible position to PinnedHeaderListView, which then calls getPinnedHeaderState and
 * configurePinnedHeader. isMove reports when the next row opens a new section, so the pinned
 * header can be pushed up. Taps on a row's body go to the listener given by
 * setLayoutOnClickListener.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.StoreInfo;
import com.obnovan.gotoneshopping.widget.PinnedHeaderListView;

import java.util.List;

public class DesignerListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

	private Context context;
	private List<StoreInfo> list;
	private LayoutInflater mLayoutInflater;
	/**
	 * Receives the tapped view and the row position. It must be set before any row body is tapped,
	 * because the click handler in getView calls it without a null check.
	 */
	private LayoutOnClickListener layoutOnClickListener;
	private static final String TAG = "DesignerListAdapter";

	public interface LayoutOnClickListener{
		public void onClick(View v, int position);
	}

	public DesignerListAdapter(final Context context,final List<StoreInfo> list){
		this.context = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DesignerListAdapter.ViewHolder viewHolder = null;
		// A new row is inflated and its child views are cached in a ViewHolder. A recycled row
		// reuses the holder kept in its tag.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.designer_listview_item,null);
			viewHolder = new DesignerListAdapter.ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.header);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.contentIcon = (SimpleDraweeView) convertView.findViewById(R.id.content_icon);
			viewHolder.contentLinearlayout = (LinearLayout) convertView.findViewById(R.id.content_linearlayout);
			viewHolder.layoutHeader = (RelativeLayout) convertView.findViewById(R.id.layout_header);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StoreInfo bean = (StoreInfo) getItem(position);
		viewHolder.content.setText(bean.storeName);
		viewHolder.contentIcon.setImageURI(Uri.parse(bean.countryFlag));
		//判断是否显示分类列的布局
		if(needTitle(position)){
			// A first character strictly between '@' and 'z' becomes the heading in uppercase,
			// e.g. "apple" shows "A". Anything else, e.g. "3M", shows "#".
			if(bean.storeName.charAt(0) > '@' && bean.storeName.charAt(0) < 'z')
				viewHolder.title.setText(String.valueOf(bean.storeName.substring(0,1).toUpperCase()));
			else
				viewHolder.title.setText("#");
			viewHolder.title.setVisibility(View.VISIBLE);
		}else
			viewHolder.title.setVisibility(View.GONE);
		// The empty listener makes the heading clickable, so taps on it are consumed and do
		// nothing.
		viewHolder.layoutHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// The listener is set again on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		viewHolder.contentLinearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutOnClickListener.onClick(v,position);
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return (list != null ? list.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end of the list. isMove relies on this at the last row to report
		// no section change.
		if(list != null && position < getCount())
			return list.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView can reposition the pinned header; other list types are
		// ignored.
		if(view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	// 0: header hidden, 1: header visible, 2: header pushed up
	@Override
	public int getPinnedHeaderState(int position) {
		// An empty list or a negative position hides the pinned header.
		if(getCount() == 0 || position < 0) {
			return 0;
		}
		if(isMove(position)){
			return 2;
		}else{
			return 1;
		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Uses the raw first character in uppercase, e.g. "banana" gives "B".
		StoreInfo bean = (StoreInfo) getItem(position);
		String title = String.valueOf(bean.storeName.charAt(0)).toUpperCase();
		if(!TextUtils.isEmpty(title)) {
			((TextView) header.findViewById(R.id.header)).setText(title);
		}
	}

	/**
	 * 判断是否显示分类栏目
	 * @param position
	 * @return
	 */
	private boolean needTitle(int position) {
		// The first row always opens a section.
		if (position == 0){
			return true;
		}
		if (position < 0){
			return false;
		}
		StoreInfo bean = (StoreInfo) getItem(position);
		StoreInfo beforeBean = (StoreInfo) getItem(position - 1);
		if (bean != null && beforeBean != null){
			String currentTag = String.valueOf(bean.storeName.charAt(0));
			String beforeTag = String.valueOf(beforeBean.storeName.charAt(0));
			if (beforeTag != null && currentTag != null){
				// When the previous name starts outside '@'..'z', only a row that gets a letter
				// heading opens a new section.
				if (beforeBean.storeName.charAt(0) < '@' ||  beforeBean.storeName.charAt(0) > 'z')
					return bean.storeName.charAt(0) > '@' && bean.storeName.charAt(0) < 'z';
				else if (currentTag.equalsIgnoreCase(beforeTag)){
					// Same first character ignoring case, e.g. "apple" after "Avocado", continues
					// the current section.
					return false;
				}else{
					return true;
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * 是否是移动
	 * @param position
	 * @return
	 */
	private boolean isMove(int position) {
		// True when the next row starts with a different character ignoring case. At the last row
		// the next getItem returns null, so the result is false.
		StoreInfo city = (StoreInfo) getItem(position);
		StoreInfo nextcity = (StoreInfo) getItem(position + 1);
		if (city!= null && nextcity!= null){
			String currentTag = String.valueOf(city.storeName.charAt(0));
			String nextTag = String.valueOf(nextcity.storeName.charAt(0));
			if (currentTag != null && nextTag != null){
				if (currentTag.equalsIgnoreCase(nextTag)){
					return false;
				}else
					return true;
			}
		}
		return false;
	}

	public int getPositionForSection(int section) {
		// Scans in order and returns the first row whose mapped first character equals section, or
		// -1 when none does. Characters below '@' or above 'z' count as '#'. For example, section
		// 'B' over ["3M", "apple", "Banana"] returns 2.
		for (int i = 0; i < getCount(); i++) {
			StoreInfo item = list.get(i);
			char firstChar = String.valueOf(item.storeName.charAt(0)).toUpperCase().charAt(0);
			if (firstChar < '@' || firstChar > 'z')
				firstChar = '#';
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	private class ViewHolder{
		RelativeLayout layoutHeader;
		TextView title;
		TextView content;
		SimpleDraweeView contentIcon;
		LinearLayout contentLinearlayout;
	}

	public void setLayoutOnClickListener(LayoutOnClickListener listener){
		layoutOnClickListener = listener;
	}

}
