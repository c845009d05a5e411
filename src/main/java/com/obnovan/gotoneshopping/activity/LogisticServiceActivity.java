/*
 * Shows the delivery history for one shipment. onCreate reads the carrier code, tracking id,
 * carrier name and a time string from the intent extras. initData then fetches tracking data on an
 * io thread and returns to the main thread to call initView. initView fills the carrier and
 * tracking id labels and lists the trace entries, adding a single waiting entry when no history
 * came back. Tapping the tracking id passes it to Content.setClip.
 */
package com.obnovan.gotoneshopping.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.LogicticAdapter;
import com.obnovan.gotoneshopping.capability.models.NewLogisticInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogisticServiceActivity extends BaseActivity {
    private String companyCode;
    private String trackID;
    private String companyName;
    private String time;
    private NewLogisticInfo logisticInfo;
    @BindView(R.id.logistic_name)
    TextView logisticName;
    @BindView(R.id.logistic_id)
    TextView logisticId;
    @BindView(R.id.logistic_listview)
    ListView logisticListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        companyCode = bundle.getString("companyCode");
        trackID = bundle.getString("trackID");
        companyName = bundle.getString("companyName");
        time = bundle.getString("time");
        // logisticInfo is assigned only by initData's work, so on a fresh activity this takes the
        // initData branch.
        if (logisticInfo != null) {
            initView();
        } else {
            initData();
        }
    }

    @Override
    void initData() {
        // The lookup runs on an io thread and stores its result in the field instead of emitting
        // it; the main-thread subscriber reads the field after the hand-off.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                logisticInfo = ShoppingManagement.getInstance().getLogisticData(companyCode, trackID);
                // Only onNext is emitted, so onCompleted is never reached; an exception thrown by
                // getLogisticData goes to onError instead.
                subscriber.onNext(null);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Without tracking data, show the carrier, tracking id and the waiting entry.
                if (logisticInfo == null) {
                    // A blank info object has a null history, which initView turns into the single
                    // waiting entry.
                    logisticInfo = new NewLogisticInfo();
                }
                initView();
            }

            @Override
            public void onNext(Object o) {
                initView();
            }
        });

    }

    @Override
    public void backOnclick(View view) {
        finish();
    }

    /**
     * Called through the view binding's debounced listener on the tracking id label.
     */
    @OnClick(R.id.logistic_id)
    public void logisticIdOnClick(){
        Content.setClip(trackID,this);
    }

    @Override
    void initView() {
        // Each label fills its value into a format string resource, for example the carrier name
        // into logistic_company.
        logisticName.setText(String.format(getString(R.string.logistic_company), companyName));
        logisticId.setText(String.format(getString(R.string.logistic_id), trackID));
        // A missing history becomes one trace entry. Its time is the intent's time string passed
        // through Content.parseBeiJingTime, and its station is the wait_logistic text.
        if(logisticInfo.history == null) {
            logisticInfo.history = new NewLogisticInfo.HistoryBean();
            logisticInfo.history.trace = new ArrayList<NewLogisticInfo.HistoryBean.TraceBean>();
            NewLogisticInfo.HistoryBean.TraceBean traceBean = new NewLogisticInfo.HistoryBean.TraceBean();
            traceBean.time =Content.parseBeiJingTime(time);
            traceBean.station = getString(R.string.wait_logistic);
            logisticInfo.history.trace.add(traceBean);
        }
        // The blank header is added before setAdapter, which older Android versions require for
        // ListView headers.
        View view = LayoutInflater.from(this).inflate(R.layout.white_layout,null);
        logisticListview.addHeaderView(view);
        logisticListview.setAdapter(new LogicticAdapter(this,logisticInfo.history.trace));
    }
}
