/*
 * Shows the products of one category in a paged grid with a load-more footer. onCreateView starts
 * a background fetch of the first page. The result comes back through the handler as an INIT
 * message, and initView then builds either the grid or a tap-to-retry error panel. Reaching the
 * grid bottom fetches the next page of ten in an AsyncTask and appends it through a REFRESH
 * message, or shows a "no more" label once an empty page returns. The category id and listeners
 * must be set before the view is created, because the first fetch and initView read them. Vertical
 * drags past 100 pixels are reported through OnMoveListener.
 */
package com.obnovan.gotoneshopping.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.GridViewItemAdapter;
import com.obnovan.gotoneshopping.capability.models.ProductsInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.widget.GridViewWithHeaderAndFooter;

public class CategoryResultFragment extends Fragment {
	/**
	 * Root of the inflated layout; isViewLoaded records that it exists so initView may run.
	 */
	private View view;
	private boolean isViewLoaded = false;
	private ProductsInfo info;

	private OnItemClickListener imageListener;
	private View.OnClickListener storeListener;
	private String categoryId;
	private ProductsManagement management;
	/**
	 * Page size; page n is fetched from offset (n-1)*10 with count 10.
	 */
	private final int LOAD_NUMBER = 10;
	/**
	 * Message code for "no more data", alongside INIT and REFRESH below, all read by handler.
	 */
	private final int REFRESH_OFFSET = 3;
	private final int INIT = 1;
	private final int REFRESH = 2;
	private GridViewWithHeaderAndFooter productView;
	private GridViewItemAdapter adapter;
	/**
	 * Number of pages loaded so far; starts at 1 for the first fetch.
	 */
	private int number = 1;
	/**
	 * Set while a page fetch is in flight so further bottom-scroll events start no new fetch.
	 */
	private boolean isLoading = false;
	/**
	 * Set once a page fetch returns an empty list.
	 */
	private boolean isEnd = false;
	private ProgressBar loadingProcess;
	private TextView noMore;// 没有更多数据显示字条
	private RelativeLayout loadmoreView;// 加载更多布局

	// 用于判断手势移动方向
	private float downY;
	private float moveY;
	/**
	 * True from the first MOVE until UP; lets the first MOVE reset downY.
	 */
	private boolean isScrolling = false;

	private OnMoveListener moveListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.category_result_fragment, container,
				false);
		// Set before the fetch starts, so initView run from the handler will build the view.
		isViewLoaded = true;
		initData();
		return view;
	}

	/**
	 * The fetch runs off the UI thread and reports through an INIT message. With a null or empty
	 * categoryId the message carries no result, so the error panel is shown. The
	 * ProductsManagement created here is reused by later page loads.
	 */
	private void initData() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = Message.obtain();
				management = new ProductsManagement();
				message.what = INIT;

				if (categoryId != null && !categoryId.isEmpty()) {
					// With number at 1 this asks for offset 0, count 10; a retry from the error
					// panel uses the current page count times 10.
					message.obj = management.getCategoryProducts(categoryId, 0,
							number * LOAD_NUMBER, 0);
				}
				handler.sendMessage(message);
			}
		});
		thread.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT:
				info = (ProductsInfo) msg.obj;
				initView();
				break;
			case REFRESH:
				isLoading = false;
				// The footer is hidden while the adapter refreshes and shown again afterwards.
				loadmoreView.setVisibility(View.GONE);
				info.productList.addAll(((ProductsInfo) msg.obj).productList);
				adapter.refresh(info.productList);
				loadmoreView.setVisibility(View.VISIBLE);
				break;
			case REFRESH_OFFSET:
				// Replaces the spinner with the "no more" label.
				loadingProcess.setVisibility(View.GONE);
				noMore.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		if (isViewLoaded) {

			final LinearLayout loadPanel = (LinearLayout) view
					.findViewById(R.id.loading_panel);
			// A null result or an empty product list falls to the error-panel branch.
			if (info != null && info.productList.size() > 0) {

				loadPanel.setVisibility(View.INVISIBLE);
				productView = (GridViewWithHeaderAndFooter) view
						.findViewById(R.id.category_product_grid);
				productView.setVisibility(View.VISIBLE);
				adapter = new GridViewItemAdapter(getActivity(),
						info.productList, 1);
				// Footer and paging are added only when the first page has more than 4 items; with
				// 3 items there is no footer and scrolling fetches nothing.
				if (info.productList.size() > 4) {

					View footerView = LayoutInflater.from(getActivity())
							.inflate(R.layout.load_more, null);

					productView.addFooterView(footerView);

					loadingProcess = (ProgressBar) footerView
							.findViewById(R.id.loading_more_process);
					noMore = (TextView) footerView.findViewById(R.id.no_more);
					loadmoreView = (RelativeLayout) footerView
							.findViewById(R.id.loadmore_view);
					// The spinner is forced visible only for a full first page of 10; 5 to 9 items
					// keep the layout's default visibility.
					if (info.productList.size() >= LOAD_NUMBER) {
						loadingProcess.setVisibility(View.VISIBLE);
						noMore.setVisibility(View.GONE);
					}

					productView.setOnScrollListener(new OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {

						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							// 滚动到底部时开始加载
							if (firstVisibleItem + visibleItemCount >= totalItemCount) {
								if (!isLoading) {
									// 避免同时发出多次刷新事件
									isLoading = true;
									new AsyncTask<Void, Void, Void>() {

										@Override
										protected Void doInBackground(
												Void... params) {
											isLoading = true;
											// For example, number goes from 1 to 2, so the request
											// uses offset 10 and count 10.
											number++;
											ProductsInfo newInfo = management
													.getCategoryProducts(
															categoryId,
															(number - 1)
																	* LOAD_NUMBER,
															LOAD_NUMBER, 0);
											// A null response or null list steps number back and
											// clears isLoading, so the same page is requested again.
											if (newInfo != null
													&& newInfo.productList != null) {
												// 加载完毕
												if (newInfo.productList.size() == 0) {

													isEnd = true;
													isLoading = false;
													handler.sendEmptyMessage(REFRESH_OFFSET);

												} else {

													// REFRESH appends, on the UI thread, to the same
													// list the adapter was built with, then hands that
													// list back to the adapter.
													handler.obtainMessage(REFRESH, newInfo)
															.sendToTarget();
													isLoading = false;

												}
											} else {
												number--;
												isLoading = false;
											}
											return null;
										}

									}.execute();
								}
							}

						}
					});
				}
				// storeListener is read here, so setOnStoreItemClickListener has to be called
				// before the view is created.
				adapter.setOnStoreItemClickListener(storeListener);
				productView.setAdapter(adapter);
				productView
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Both moveListener and imageListener are called without a null
								// check, so both must be set before an item is tapped.
								moveListener.moveUP();
								imageListener.onItemClick(parent, view,
										position, id);
							}
						});

				productView.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// DOWN records where the touch started, and UP ends the current drag.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							downY = event.getY();
						}

						if (event.getAction() == MotionEvent.ACTION_UP) {
							isScrolling = false;
						}

						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (!isScrolling) {
								isScrolling = true;
								// The first MOVE restarts the measurement from the point where
								// movement begins.
								downY = event.getY();
							}

							moveY = event.getY();
							// A finger moving up more than 100 pixels calls moveDown, and moving
							// down more than 100 calls moveUP. This repeats on every further MOVE
							// while past the threshold.
							if ((downY - moveY) > 100) {
								if (moveListener != null) {
									moveListener.moveDown();
								}
							} else if ((moveY - downY) > 100) {
								if (moveListener != null) {
									moveListener.moveUP();
								}
							}
						}
						// Returning false leaves the touch to the grid, so it still scrolls.
						return false;
					}
				});
			} else {

				LinearLayout loadingPanel = (LinearLayout) view
						.findViewById(R.id.loading_panel);
				loadingPanel.setVisibility(View.GONE);

				final LinearLayout internetErrorImage = (LinearLayout) view
						.findViewById(R.id.internet_error_linearlayout);
				internetErrorImage.setVisibility(View.VISIBLE);
				internetErrorImage.setClickable(true);
				internetErrorImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Restarts the first-page fetch; its INIT message runs initView again.
						initData();
						loadPanel.setVisibility(View.VISIBLE);
						internetErrorImage.setVisibility(View.GONE);
					}
				});
			}
		} else {
			// Without a view the result is dropped.
			info = null;
		}
	}

	public void setOnImageItemClickListener(OnItemClickListener listener) {
		imageListener = listener;
	}

	public void setOnStoreItemClickListener(View.OnClickListener listener) {
		storeListener = listener;
	}

	/**
	 * Must be set before onCreateView, because the first fetch reads it on a background thread.
	 */
	public void setCategoryId(String id) {
		categoryId = id;
	}

	public void setMoveUpListener(OnMoveListener listener) {
		moveListener = listener;
	}

	public interface OnMoveListener {
		public void moveUP();

		public void moveDown();
	}
}
