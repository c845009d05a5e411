/*
 * Shows product categories as a vertical stack of expandable groups, each with a banner half the
 * screen width high and a list of sub-categories. onCreateView restores and draws a serialized
 * category cache. initData then fetches categories on a worker thread and hands the result to the
 * handler, which re-caches and redraws. SetCategories fills the shared Content.categoryList, minus
 * two named entries, and initCategoryView builds one row per entry from it. Banner and
 * sub-category taps go to the listener given to setOnItemClickListener, which needs to be set
 * before any tap.
 */
package com.obnovan.gotoneshopping.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andexert.expandablelayout.library.ExpandableHeaderOnClickListener;
import com.andexert.expandablelayout.library.ExpandableLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.CategorySmallAdapter;
import com.obnovan.gotoneshopping.capability.models.CategoriesInfo;
import com.obnovan.gotoneshopping.capability.models.CategoryInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {

  @BindView(R.id.main_linearlayout) LinearLayout mainLinearlayout;
  @BindView(R.id.scrollView) ScrollView scrollView;
  @BindView(R.id.background) ImageView background;
  @BindView(R.id.middle) ImageView middle;
  @BindView(R.id.fore) ImageView fore;
  @BindView(R.id.internet_error_linearlayout) LinearLayout internetErrorLinearlayout;
  @BindView(R.id.loading_panel) LinearLayout loadingPanel;
  /**
   * Receives banner and sub-category taps; position -1 means a category with no sub-categories was
   * tapped.
   */
  private OnItemClickListener onItemClickListener;
  private View rootView;
  /**
   * Message code sent by initData's worker thread and checked by the handler.
   */
  private static final int REQUEST_CATEGORIES = 1;
  /**
   * True between onCreateView and onDestroyView; initCategoryView does nothing while false, so a
   * fetch finishing after the view is gone touches no views.
   */
  private boolean isViewLoaded;
  /**
   * Set when cached categories were drawn in onCreateView; initData clears it as soon as a fetch
   * starts.
   */
  private boolean isCache = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.category_fragment, container, false);
    isViewLoaded = true;
    ButterKnife.bind(this, rootView);
    startLoading(background, middle, fore);
    initBase(loadingPanel, mainLinearlayout, internetErrorLinearlayout);

    // Restores the last categories the handler wrote; null when nothing has been cached yet.
    Content.categoriesInfo = (CategoriesInfo) Content.deSerialization(getActivity(), "categoriesInfo");
    if (Content.categoriesInfo != null) {
      SetCategories(Content.categoriesInfo.categoryList);
      initCategoryView();
      isCache = true;
    }

    // Because isCache was just set whenever the cache loaded, this test is false in both cases and
    // initData runs, so a fetch always follows the cached view.
    if (Content.categoriesInfo != null && !isCache) {
      initCategoryView();
    } else {
      initData();
    }
    return rootView;
  }

  /**
   * Any exception while handling the result is printed and dropped.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      try {
        if (msg.what == REQUEST_CATEGORIES) {
          if (msg.obj != null) {
            internetErrorLinearlayout.setVisibility(View.GONE);
            Content.categoriesInfo = (CategoriesInfo) msg.obj;
            // The result is written to the cache before SetCategories removes entries from this
            // same list in place.
            Content.serialize(getActivity(), Content.categoriesInfo, "categoriesInfo");
            // An empty list leaves whatever is already on screen.
            if (Content.categoriesInfo.categoryList.size() > 0) {

              SetCategories(Content.categoriesInfo.categoryList);
              initCategoryView();
            }
          } else if (Content.categoriesInfo == null) {
            onBadNetwork();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  @Override protected void initData() {
    new Thread(new Runnable() {
      @Override public void run() {
        isCache = false;
        Message msg = Message.obtain();
        // getCategories runs here, off the main thread; its result, possibly null, travels in
        // msg.obj.
        msg.obj = new ProductsManagement().getCategories();
        msg.what = REQUEST_CATEGORIES;
        handler.sendMessage(msg);
      }
    }).start();
  }

  @Override protected void initView() {

  }

  @Override public void onDestroyView() {
    isViewLoaded = false;
    super.onDestroyView();
  }

  /**
   * Rebuilds every row from Content.categoryList, so SetCategories has to run first.
   */
  private void initCategoryView() {
    if (isViewLoaded) {
      loadingFinish();
      // Drops rows from an earlier draw, so a cached draw followed by a fresh one doesn't stack
      // two sets.
      mainLinearlayout.removeAllViews();
      int position = 0;
      for (final CategoryInfo info : Content.categoryList) {
        // Counts from 1, so it equals the list size on the last row.
        position++;
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
            getActivity()).inflate(R.layout.category_item_view, mainLinearlayout, false);
        ExpandableLayout expandableLayout = (ExpandableLayout) rootView.findViewById(R.id.expandableLayout);
        final SimpleDraweeView categoryGroupImage = (SimpleDraweeView) expandableLayout.findViewById(R.id.category_group_image);
        ListView listView = (ListView) expandableLayout.findViewById(R.id.listview);
        setWidth(categoryGroupImage);
        try {
          // A null or malformed URI throws here; the error is printed and the banner keeps the
          // placeholder set in setWidth.
          Uri uri = Uri.parse(info.backgroundImage);
          DraweeController controller =
              Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
          categoryGroupImage.setController(controller);
        } catch (Exception e) {
          e.printStackTrace();
        }
        categoryGroupImage.setTag(info);
        // Only categories without sub-categories react to a banner tap, reporting position -1.
        if (info.doubleCategoryList.size() <= 0)
          categoryGroupImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              onItemClickListener.onItemClick(categoryGroupImage, -1);
            }
          });
        String backgroundColor = info.backgroundColor;
        // Holds decimal "R,G,B" parts: "240,240,240" splits into three numbers passed to
        // Content.toHex for Color.parseColor. Any other count leaves the default background, and a
        // non-numeric part throws NumberFormatException out of this method.
        String[] strings = backgroundColor.split(",");
        if (strings.length == 3) {
          listView.setBackgroundColor(Color.parseColor(
              Content.toHex(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]),
                  Integer.parseInt(strings[2]))));
        }

        final CategorySmallAdapter adapter = new CategorySmallAdapter(getActivity(), info);
        listView.setAdapter(adapter);
        // Each sub-category tap logs a "category" analytics event before going to the fragment's
        // listener.
        adapter.setOnItemClickListener(new OnItemClickListener() {
          @Override public void onItemClick(View v, int position) {
            MobclickAgent.onEvent(getActivity(), "category");
            onItemClickListener.onItemClick(v, position);
          }
        });
        Content.setListViewHeightBasedOnChildren(listView);
        // Only the last group scrolls when its header is tapped, bringing its content to the
        // bottom; the scroll is posted 100 ms later rather than run inside the click.
        if (position == Content.categoryList.size()) {
          expandableLayout.setExpandableHeaderOnClickListener(new ExpandableHeaderOnClickListener() {
            @Override public void onclick(int id) {
              scrollView.postDelayed(new Runnable() {
                @Override public void run() {
                  scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
              }, 100);
            }
          });
        }

        mainLinearlayout.addView(rootView);
      }
    }
  }

  /**
   * Makes the banner a 2:1 box from the screen width: on a 1080-pixel-wide screen the height
   * becomes 540.
   */
  private void setWidth(SimpleDraweeView view) {
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    view.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_2_1);
    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.height = width / 2;
    view.setLayoutParams(params);
  }

  /**
   * Points Content.categoryList at the given list itself and removes the entries named "首页" and
   * "设计师" in place; null input leaves the shared list empty.
   */
  private void SetCategories(List<CategoryInfo> categoryInfo) {
    Content.categoryList = new ArrayList<>();

    // The size test always passes on the list just created, so only the null check decides.
    if (categoryInfo != null && Content.categoryList.size() == 0) {
      Content.categoryList = categoryInfo;
      // Matches are removed after the loop, since removing inside a for-each loop throws
      // ConcurrentModificationException on standard lists.
      List<CategoryInfo> needRemove = new ArrayList<>();
      for (CategoryInfo info : Content.categoryList) {
        if (info.categoryName.equals("首页") || info.categoryName.equals("设计师")) {
          needRemove.add(info);
        }
      }
      for (CategoryInfo ch : needRemove) {
        Content.categoryList.remove(ch);
      }
    }
  }

  /**
   * Tap handler for one category that reports position -1 only when that category has no
   * sub-categories; other taps are ignored.
   */
  class Listener implements View.OnClickListener {
    private CategoryInfo categoryInfo;

    public Listener(CategoryInfo categoryInfo) {
      this.categoryInfo = categoryInfo;
    }

    @Override public void onClick(View v) {
      if (categoryInfo.doubleCategoryList.size() <= 0) {
        onItemClickListener.onItemClick(v, -1);
      }
    }
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
