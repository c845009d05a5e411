/*
 * Displays one list of reviews in a ListView through CommentAdapter. The list comes from the
 * "list" argument that ReviewsFragment puts in each page's Bundle. onCreateView reads that
 * argument after binding the views and then calls initView to attach the adapter.
 */
package com.obnovan.gotoneshopping.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.CommentAdapter;
import com.obnovan.gotoneshopping.capability.models.ReviewInfo;

import java.util.List;

public class ReviewsListFragment extends BaseFragment {
    @BindView(R.id.listview)
    ListView listview;
    private List<ReviewInfo> reviewInfoList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews_list, container, false);
        ButterKnife.bind(this, view);
        // Reading the arguments here overwrites any value passed earlier to setReviewInfoList;
        // when no arguments were set, getArguments returns null and this line throws.
        reviewInfoList = (List<ReviewInfo>) getArguments().getSerializable("list");
        initView();
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        listview.setAdapter(new CommentAdapter(getActivity(), reviewInfoList));

        // Logs the list's string form at error level each time the view is created.
        Log.e("ReviewsListFragment", "" + reviewInfoList);
    }

    public void setReviewInfoList(List<ReviewInfo> reviewInfoList) {
        this.reviewInfoList = reviewInfoList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
