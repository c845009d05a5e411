/*
 * Shows stores as a designer list in fetched order, plus a slide-in A–Z panel with the same stores
 * sorted by name, a pinned header and a letter side bar for jumping. onCreateView draws from the
 * two serialized lists when both exist. initData then always fetches stores on a worker thread,
 * builds the sorted copy, signals the handler to redraw through initView and writes both lists
 * back to the cache. Tapping a store in either list opens its story page when it has one,
 * otherwise its store page.
 */
package com.obnovan.gotoneshopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.DesignerStoryActivity;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.adapter.DesignerAdapter;
import com.obnovan.gotoneshopping.adapter.DesignerListAdapter;
import com.obnovan.gotoneshopping.capability.models.StoresInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.widget.PinnedHeaderListView;
import com.obnovan.gotoneshopping.widget.SideBar;
import com.umeng.analytics.MobclickAgent;

public class DesignerFragment extends BaseFragment {
  @BindView(R.id.background) ImageView background;
  @BindView(R.id.middle) ImageView middle;
  @BindView(R.id.fore) ImageView fore;
  @BindView(R.id.internet_error_linearlayout) LinearLayout internetErrorLinearlayout;

  /**
   * Sent by initData after a successful fetch; the handler ignores the code and redraws on any
   * message.
   */
  private static final int INIT_LISTVIEW = 1;
  /**
   * Request code for both activities started from a store tap.
   */
  public static final int REQUEST_CODE = 4;
  /**
   * Stores in fetched order, backing the main list.
   */
  private StoresInfo storesInfo;
  private View rootView;
  private OnItemClickListener onItemClickListener;
  private boolean isViewLoaded = false;
  private boolean isCache = false;
  /**
   * The same stores sorted by storeName ascending, backing the A–Z panel; both lists are replaced
   * together after each fetch.
   */
  private StoresInfo sortedStoresInfo;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // Inflated without a parent, so layout attributes on the layout's root element are ignored.
    rootView = inflater.inflate(R.layout.fragment_designer, null);
    ButterKnife.bind(this, rootView);
    startLoading(background, middle, fore);
    isViewLoaded = true;
    storesInfo = (StoresInfo) Content.deSerialization(getActivity(), "storesInfo");
    sortedStoresInfo = (StoresInfo) Content.deSerialization(getActivity(), "sortedStoresInfo");
    // The cached view is drawn only when both lists came back, since initView reads both.
    if (storesInfo != null && sortedStoresInfo != null) {
      initView();
      isCache = true;
    }
    // With a full cache, isCache is true and a fetch still runs. If only storesInfo was restored,
    // it is dropped and a fetch starts.
    if (storesInfo != null && !isCache) {
      storesInfo = null;
    }
    initData();
    return rootView;
  }

  /**
   * initData's worker posts here so initView runs on the handler's thread rather than the worker.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);

      initView();
    }
  };

  @Override protected void initData() {
    final ProductsManagement management = new ProductsManagement();
    new Thread() {
      @Override public void run() {
        // Cleared when the fetch starts, not when it finishes.
        isCache = false;
        StoresInfo storesInfo = management.getStores();
        // A null or empty result keeps what is on screen; the error view appears only when no
        // earlier stores are held either.
        if (storesInfo == null || storesInfo.storeList.size() == 0) {
          if (DesignerFragment.this.storesInfo == null
              || DesignerFragment.this.storesInfo.storeList.size() == 0) {
            try {
              // onBadNetwork changes views, so it runs on the UI thread; the outer catch covers
              // getActivity() returning null after the fragment has detached.
              DesignerFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                  try {
                    onBadNetwork();
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } else {
          DesignerFragment.this.storesInfo = storesInfo;
          // A separate list holding the same store objects, so sorting it leaves the main list's
          // order untouched.
          DesignerFragment.this.sortedStoresInfo = new StoresInfo();
          DesignerFragment.this.sortedStoresInfo.storeList.addAll(
              DesignerFragment.this.storesInfo.storeList);
          Content.getInstance(DesignerFragment.this.getActivity()).sort(
              DesignerFragment.this.sortedStoresInfo.storeList, "storeName", "asc");
          // The redraw is queued before both lists are written to the cache.
          handler.sendEmptyMessage(INIT_LISTVIEW);
          Content.serialize(DesignerFragment.this.getActivity(), DesignerFragment.this.storesInfo,
              "storesInfo");
          Content.serialize(DesignerFragment.this.getActivity(),
              DesignerFragment.this.sortedStoresInfo, "sortedStoresInfo");
        }
      }
    }.start();
  }

  /**
   * Builds both lists and wires their controls; does nothing before the view exists, after
   * onDestroyView, or with no stores, and expects sortedStoresInfo to be set whenever storesInfo
   * is.
   */
  @Override protected void initView() {
    if (isViewLoaded && storesInfo != null && storesInfo.storeList.size() > 0) {
      final ListView listView = (ListView) rootView.findViewById(R.id.designer_listview);
      listView.setVisibility(View.VISIBLE);
      loadingFinish();
      final RelativeLayout designerList =
          (RelativeLayout) rootView.findViewById(R.id.designer_list);

      DisplayMetrics metrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int width = metrics.widthPixels;
      int height = metrics.heightPixels;

      final DesignerAdapter adapter = new DesignerAdapter(getActivity().getApplicationContext(),
          storesInfo.storeList, width);

      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        // Position i indexes storesInfo.storeList directly. Each tap logs a "designer" event and a
        // shop jump, then opens DesignerStoryActivity with id, name and logo for a store with a
        // story, or else StoreActivity with only the id.
        @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          MobclickAgent.onEvent(getActivity(), "designer");
          BehaviorContent.getInstance().shopJump(getActivity(),storesInfo.storeList.get(i).storeID);
          if (storesInfo.storeList.get(i).hasStory) {
            Intent intent = new Intent(getActivity(), DesignerStoryActivity.class);
            intent.putExtra("store_id", storesInfo.storeList.get(i).storeID);
            intent.putExtra("store_name", storesInfo.storeList.get(i).storeName);
            intent.putExtra("store_logo", storesInfo.storeList.get(i).merchantLogo);
            startActivityForResult(intent, REQUEST_CODE);
          } else {
            Intent intent = new Intent(getActivity(), StoreActivity.class);
            intent.putExtra("store_id", storesInfo.storeList.get(i).storeID);
            startActivityForResult(intent, REQUEST_CODE);
          }
        }
      });
      // Grows the panel from nothing to full size in 200 ms, pivoting on its top-right corner
      // (pivot x = 1, y = 0 of its own size); animationCancel runs the same scale in reverse.
      final ScaleAnimation animationStart = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 1, ScaleAnimation.RELATIVE_TO_SELF, 0);
      animationStart.setDuration(200);
      final ScaleAnimation animationCancel = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 1, ScaleAnimation.RELATIVE_TO_SELF, 0);
      animationCancel.setDuration(200);
      View designerListImage = rootView.findViewById(R.id.designer_list_image);

      designerListImage.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Opening acts only while the panel is hidden, so repeated taps don't restart the
          // animation.
          if (designerList.getVisibility() == View.GONE) {
            MobclickAgent.onEvent(getActivity(), "designer_a_z_list_click");
            designerList.setVisibility(View.VISIBLE);
            designerList.startAnimation(animationStart);
          }
        }
      });
      final PinnedHeaderListView designerNavigationListview =
          (PinnedHeaderListView) rootView.findViewById(R.id.designer_navigation_listview);
      // The header view takes layout params from the list but is not attached to it.
      designerNavigationListview.setPinnedHeader(getActivity().getLayoutInflater()
          .inflate(R.layout.designer_listview_item_header, designerNavigationListview, false));
      final DesignerListAdapter desAdapter =
          new DesignerListAdapter(getActivity(), sortedStoresInfo.storeList);
      designerNavigationListview.setAdapter(desAdapter);
      designerNavigationListview.setOnScrollListener(desAdapter);

      LinearLayout headerLinearLayout =
          (LinearLayout) rootView.findViewById(R.id.header_linearlayout);
      // Returning true consumes every touch on the header, so touches don't pass through to views
      // beneath it.
      headerLinearLayout.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View view, MotionEvent motionEvent) {
          return true;
        }
      });
      // Positions here index sortedStoresInfo, not storesInfo; routing matches the main list but
      // logs no event or shop jump.
      desAdapter.setLayoutOnClickListener(new DesignerListAdapter.LayoutOnClickListener() {
        @Override public void onClick(View v, int position) {
          if (sortedStoresInfo.storeList.get(position).hasStory) {
            Intent intent = new Intent(getActivity(), DesignerStoryActivity.class);
            intent.putExtra("store_id", sortedStoresInfo.storeList.get(position).storeID);
            intent.putExtra("store_name", sortedStoresInfo.storeList.get(position).storeName);
            intent.putExtra("store_logo", sortedStoresInfo.storeList.get(position).merchantLogo);
            startActivityForResult(intent, REQUEST_CODE);
          } else {
            Intent intent = new Intent(getActivity(), StoreActivity.class);
            intent.putExtra("store_id", sortedStoresInfo.storeList.get(position).storeID);
            startActivityForResult(intent, REQUEST_CODE);
          }
        }
      });
      SideBar indexBar = (SideBar) rootView.findViewById(R.id.sidrbar);

      indexBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

        @Override public void onTouchingLetterChanged(String s) {
          // Only the first character of the touched letter is used; -1 means the adapter has no
          // position for it, and the list stays where it is.
          int position = desAdapter.getPositionForSection(s.charAt(0));
          if (position != -1) {
            designerNavigationListview.setSelection(position);
          }
        }
      });
      RelativeLayout closeFork = (RelativeLayout) rootView.findViewById(R.id.close_fork);
      closeFork.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Closing acts only while the panel is visible.
          if (designerList.getVisibility() == View.VISIBLE) {
            designerList.setVisibility(View.GONE);
            designerList.startAnimation(animationCancel);
          }
        }
      });
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Makes a handler message arriving after the view is gone skip initView.
    isViewLoaded = false;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * Listener type held by setOnItemClickListener; onclick takes a string id.
   */
  public interface OnItemClickListener {
    void onclick(String id);
  }
}
