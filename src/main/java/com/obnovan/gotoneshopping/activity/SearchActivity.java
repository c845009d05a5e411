/*
 * Runs a search screen with a text box, a row of past searches read from SharedPreferences and a
 * row of hot keywords fetched over the network. onCreate binds the views. initData then loads the
 * stored history into sh and starts the keyword request, and initView fills the history row from
 * sh and wires the listeners. The response arrives later and fills list and the hot-word row
 * through initHotWords. Every search path (typed text, a history or hot-word click, the search
 * bar) ends in startSearch, which opens ResultActivity and records the term at the front of the
 * history. The history is kept as Gson JSON under the key "search_history" in the preferences file
 * of the same name.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.access.accessAdapter.HttpsAccessAdapter;
import com.obnovan.gotoneshopping.capability.models.SearchHistory;
import com.obnovan.gotoneshopping.capability.models.SearchWordsInfo;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.widget.AutoWidthButton;
import com.obnovan.gotoneshopping.widget.ClearEditText;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.result_search_bar)
    ClearEditText resultSearchBar;
    @BindView(R.id.result_layout)
    RelativeLayout resultLayout;
    @BindView(R.id.search_bar)
    RelativeLayout searchBar;
    @BindView(R.id.auto_width_button)
    AutoWidthButton autoWidthButton;
    @BindView(R.id.clear_history)
    RelativeLayout clearHistory;
    @BindView(R.id.hot_words)
    AutoWidthButton hotWords;
    /**
     * Stays false until the first onResume, which only sets it, so the load that onCreate already
     * did is not repeated. Each later resume reruns initData and initView.
     */
    private boolean isOnCreate = false;
    /**
     * Hot keywords from the last response, null until one arrives; startSearch uses its first
     * entry when the query is blank.
     */
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOnCreate) {
            initData();
            initView();
        } else {
            isOnCreate = true;
        }
    }

    @Override
    void initData() {
        sh = getSearchHistory();
        // Passes fixed platform and version arguments; the request runs on an io thread and
        // observer receives the body on the main thread.
        HttpsAccessAdapter.getVersionCodeApi().getSearchWords("android", "0.0.0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Failures are only printed, so on a network error or an unparsable body the hot-word row and
     * the hint stay as they were.
     */
    Observer<ResponseBody> observer = new Observer<ResponseBody>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            try {
                String result = responseBody.string().trim();
                // Every '@' character is removed from the body before it is parsed into
                // SearchWordsInfo.
                result = result.replace("@", "");
                SearchWordsInfo info = SearchWordsInfo.objectFromData(result);
                list = info.message.keywords.value;
                initHotWords(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * History snapshot read in initData and shown by initView. Adding or clearing entries writes
     * preferences without updating it, and the next resume reloads it.
     */
    SearchHistory sh;

    @Override
    void initView() {

        // When nothing is stored, sh is null and null is passed on to the history row as is.
        autoWidthButton.setTextList(sh == null ? null : sh.keyWord);

        autoWidthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearch(view.getTag().toString());
            }
        });

        resultSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME send action and a hardware Enter press. Enter is matched on
                // ACTION_DOWN only, so the key-up does not search a second time, and returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                                event.getAction() == KeyEvent.ACTION_DOWN)) {
                    v.clearFocus();
                    startSearch(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // Tapping the search bar logs the current text with BehaviorContent, then searches it.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计商城搜索点击
                BehaviorContent.getInstance().mainSearch1(SearchActivity.this, resultSearchBar.getText().toString());
                startSearch(resultSearchBar.getText().toString());
            }
        });
    }

    private void initHotWords(List<String> list) {
        // An empty list changes nothing; otherwise the first keyword becomes the box's hint and
        // also the fallback that startSearch uses.
        if (list.size() > 0) {
            resultSearchBar.setHint(list.get(0));
            hotWords.setBackgroundColor(R.drawable.red_stroke, R.color.red2);
            hotWords.setTextList(list);
            hotWords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startSearch(view.getTag().toString());
                }
            });
        }

    }

    private void initDialog() {
        // When nothing is stored, a toast is shown instead of the dialog.
        if (getSearchHistory() == null) {
            Toast.makeText(this, "没什么可删除哒", Toast.LENGTH_SHORT).show();
            return;
        }
        final AlertDialog dlgconfirm = new AlertDialog.Builder(this, R.style.MyDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.message_confirm_delete_dialog, null);
        ((TextView) view.findViewById(R.id.confirmDelte_text)).setText(getString(R.string.confirm_delete_search_history));
        dlgconfirm.setView(view);
        dlgconfirm.show();
        dlgconfirm.setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.confirm_delete_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing null for the key removes it, so getSearchHistory returns null afterwards
                // and a second clear shows the toast.
                SharedPreferences.Editor ed = getSharedPreferences("search_history", 0).edit();
                ed.putString("search_history", null);
                ed.apply();
                autoWidthButton.setTextList(null);
                dlgconfirm.cancel();
            }
        });
        ((TextView) view.findViewById(R.id.cancel_delete_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgconfirm.cancel();
            }
        });
    }

    /**
     * Example: blank text with hot words ["a", "b"] opens ResultActivity with keyword "a" and
     * moves "a" to the front of the history. Blank text with no hot words loaded is sent as is and
     * is not recorded.
     */
    private void startSearch(String str) {
        //统计搜索点击的次数
        Content.getInstance().onclickAnalytics("search", -1);
        Content.hideKeyboard(this);
        Intent intent = new Intent(this, ResultActivity.class);
        //搜索栏为空时使用第一个热词
        if (str.trim().equals("")) {
            if (list != null && !list.isEmpty())
                str = list.get(0);
        }
        intent.putExtra("keyword", str);
        startActivity(intent);
        setSearchHistory(str);
    }

    /**
     * Keeps the most recent term first, with no duplicates and no size limit. Example: [x, y, z]
     * plus y gives [y, x, z]; [x, y, z] plus w gives [w, x, y, z].
     */
    private void setSearchHistory(String s) {
        if (s.trim().equals("")) {
            return;
        }
        Gson gson = new Gson();
        SearchHistory history = getSearchHistory();
        if (history == null)
            history = new SearchHistory();
        // The removal inside the for-each is followed at once by return, so the loop never
        // continues over the changed list.
        for (String ss :
                history.keyWord) {
            if (ss.equals(s)) {
                history.keyWord.remove(ss);
                history.keyWord.add(0, s);
                String s1 = gson.toJson(history);
                SharedPreferences.Editor ed = getSharedPreferences("search_history", 0).edit();
                ed.putString("search_history", s1);
                ed.apply();
                return;
            }
        }
        history.keyWord.add(0, s);
        String s1 = gson.toJson(history);
        SharedPreferences.Editor ed = getSharedPreferences("search_history", 0).edit();
        ed.putString("search_history", s1);
        ed.apply();
    }

    private SearchHistory getSearchHistory() {
        SharedPreferences sp = getSharedPreferences("search_history", 0);
        String s = sp.getString("search_history", null);
        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing key yields null rather than an empty
        // history.
        SearchHistory history = gson.fromJson(s, SearchHistory.class);
        return history;
    }


    public void backOnClick(View view) {
        Content.collapseSoftInputMethod(this, resultSearchBar);
        this.finish();
    }

    @OnClick(R.id.clear_history)
    public void clearSearchHistory() {
        // Reached through the debounced click listener bound in SearchActivity_ViewBinding.
        initDialog();
    }
}
