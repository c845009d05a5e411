// Stand-in for the andexert ExpandableLayout library (com.andexert.expandablelayout.library; the served
// 1.3 lacks setExpandableHeaderOnClickListener): the first child in the layout XML is the header, the
// second the content, laid out below it. The content starts collapsed; a tap on the header expands or
// collapses it and then calls the ExpandableHeaderOnClickListener. No custom attributes are read.
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExpandableLayout extends RelativeLayout {

    private View headerLayout;
    private View contentLayout;
    private ExpandableHeaderOnClickListener expandableHeaderOnClickListener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            return;
        }
        headerLayout = getChildAt(0);
        contentLayout = getChildAt(1);
        if (headerLayout.getId() == NO_ID) {
            headerLayout.setId(Build.VERSION.SDK_INT >= 17 ? View.generateViewId() : 1);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.addRule(BELOW, headerLayout.getId());
        contentLayout.setLayoutParams(params);
        contentLayout.setVisibility(GONE);
        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpened()) {
                    hide();
                } else {
                    show();
                }
                if (expandableHeaderOnClickListener != null) {
                    expandableHeaderOnClickListener.onclick(v.getId());
                }
            }
        });
    }

    private boolean isOpened() {
        return contentLayout != null && contentLayout.getVisibility() == VISIBLE;
    }

    private void show() {
        if (contentLayout != null) {
            contentLayout.setVisibility(VISIBLE);
        }
    }

    private void hide() {
        if (contentLayout != null) {
            contentLayout.setVisibility(GONE);
        }
    }

    public void setExpandableHeaderOnClickListener(ExpandableHeaderOnClickListener listener) {
        this.expandableHeaderOnClickListener = listener;
    }
}
