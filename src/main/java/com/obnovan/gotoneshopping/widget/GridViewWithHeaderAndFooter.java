package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView with full-width header and footer rows, like ListView's. Headers and footers are
 * added before setAdapter. Each of them takes one whole row, that is numColumns positions: the
 * view itself in the first column and empty cells after it, so positions given to listeners
 * count those cells too. The last row of items is filled up with empty cells, so footers start
 * on a new row. Header and footer views reach item listeners as their container, which carries
 * no tag.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final ArrayList<View> mFooterViews = new ArrayList<>();
    private HeaderFooterAdapter mWrapperAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(wrap(v));
        if (mWrapperAdapter != null) {
            mWrapperAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View v) {
        mFooterViews.add(wrap(v));
        if (mWrapperAdapter != null) {
            mWrapperAdapter.notifyDataSetChanged();
        }
    }

    private View wrap(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null && (mHeaderViews.size() > 0 || mFooterViews.size() > 0)) {
            mWrapperAdapter = new HeaderFooterAdapter(adapter);
            super.setAdapter(mWrapperAdapter);
        } else {
            mWrapperAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only after measuring; the positions depend on it.
        if (mWrapperAdapter != null && mWrapperAdapter.numColumns != columns()) {
            mWrapperAdapter.numColumns = columns();
            mWrapperAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /**
     * Holds a header or footer and measures it at the grid's full inner width rather than the
     * column width the grid asks for.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * An empty cell, as tall as the view in the first column of its row: the grid starts the next
     * row below its last column.
     */
    private static class PlaceholderView extends View {
        View rowFirstView;

        PlaceholderView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = rowFirstView != null ? rowFirstView.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;
        int numColumns = columns();
        private View mRowFirstView;

        HeaderFooterAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        private int headerCells() {
            return mHeaderViews.size() * numColumns;
        }

        /**
         * Item cells including the empty ones that fill the last row.
         */
        private int itemCells() {
            int count = mAdapter.getCount();
            return (count + numColumns - 1) / numColumns * numColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + mFooterViews.size() * numColumns;
        }

        /**
         * The header or footer container at position, null for any other cell.
         */
        private View fixedView(int position) {
            if (position < headerCells()) {
                return position % numColumns == 0 ? mHeaderViews.get(position / numColumns) : null;
            }
            int footerPosition = position - headerCells() - itemCells();
            if (footerPosition >= 0) {
                return footerPosition % numColumns == 0 ? mFooterViews.get(footerPosition / numColumns) : null;
            }
            return null;
        }

        /**
         * The adapter's own index for position, or -1 outside the items.
         */
        private int itemIndex(int position) {
            int index = position - headerCells();
            return index >= 0 && index < mAdapter.getCount() ? index : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = itemIndex(position);
            if (index >= 0) {
                return mAdapter.isEnabled(index);
            }
            return fixedView(position) != null;
        }

        @Override
        public Object getItem(int position) {
            int index = itemIndex(position);
            return index >= 0 ? mAdapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            int index = itemIndex(position);
            return index >= 0 ? mAdapter.getItemId(index) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int index = itemIndex(position);
            if (index >= 0) {
                return mAdapter.getItemViewType(index);
            }
            if (fixedView(position) != null) {
                return ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return mAdapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            int index = itemIndex(position);
            if (index >= 0) {
                view = mAdapter.getView(index, convertView, parent);
            } else if (fixedView(position) != null) {
                view = fixedView(position);
            } else {
                PlaceholderView placeholder = convertView instanceof PlaceholderView
                        ? (PlaceholderView) convertView : new PlaceholderView(parent.getContext());
                placeholder.rowFirstView = mRowFirstView;
                return placeholder;
            }
            // The grid builds a row from its first column on, so this is the view the empty
            // cells of the row take their height from.
            if (position % numColumns == 0) {
                mRowFirstView = view;
            }
            return view;
        }
    }
}
