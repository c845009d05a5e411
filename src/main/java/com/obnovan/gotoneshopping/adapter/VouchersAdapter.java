/*
 * Shows a list of VoucherInfo entries as swipeable rows and lets the user pick or delete them.
 * getView reuses a ViewHolder kept in the row tag and fills the discount area by voucher action.
 * It then either wires a single-choice checkbox (confirm-order mode) or image and go-use clicks
 * that open another screen, and finally greys out used, expired or unusable vouchers. The chosen
 * voucher lives in the shared static Content.chooseVoucherCode, so every row reads and writes the
 * same selection. Deletion runs removeVoucherRequest on a background thread and reports back on
 * the UI thread through onVoucherRemovedListener, which is left to update the list.
 */
package com.obnovan.gotoneshopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.activity.MainActivity;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.models.VoucherInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.ContentChangeListener;
import com.obnovan.gotoneshopping.interfaces.OnVoucherRemovedListener;
import com.obnovan.gotoneshopping.widget.AddressManagementSwipeItemLayout;

import java.util.List;

public class VouchersAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colours and start activities; removeVoucherRequest also casts it
     * to Activity.
     */
    private Context context;
    private List<VoucherInfo> voucherInfoList;
    /**
     * Fixed at construction. When true, rows get a checkbox instead of navigation, and vouchers
     * whose canApply is not "1" are marked unavailable.
     */
    private boolean isFromConfirmOrder;
    /**
     * Compared against voucherInfo.action in getView; BY_FIXED and CART_FIXED are drawn the same
     * way.
     */
    private String BY_FIXED = "by_fixed";
    private String BY_PERCENT = "by_percent";
    private String CART_FIXED = "cart_fixed";
    private String BUY_X_GET_Y = "buy_x_get_y";
    /**
     * Both listeners are optional; each call site checks for null before using them.
     */
    private ContentChangeListener contentChangeListener;
    private OnVoucherRemovedListener onVoucherRemovedListener;

    public VouchersAdapter(Context context, List<VoucherInfo> voucherInfoList, boolean isFromConfirmOrder) {
        this.context = context;
        this.voucherInfoList = voucherInfoList;
        this.isFromConfirmOrder = isFromConfirmOrder;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem and getView, which do not check for null, are not
        // reached for it.
        return (voucherInfoList == null ? 0 : voucherInfoList.size());
    }

    @Override
    public Object getItem(int position) {
        return voucherInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the list order rather than the voucher.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VoucherInfo voucherInfo = voucherInfoList.get(position);
        ViewHolder holder;
        View view;
        // A new row is built only when the ListView has no view to recycle. Otherwise the holder
        // saved in the tag gives the child views without another lookup.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.vouchers_item, null);
            View rightView = LayoutInflater.from(context).inflate(R.layout.vouchers_delete_view, null);
            // The item layout and the delete layout are wrapped together in one
            // AddressManagementSwipeItemLayout, which becomes the row view and is later cast back
            // for smoothCloseMenu.
            view = new AddressManagementSwipeItemLayout(view, rightView, null, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //折扣信息初始化
        if (voucherInfo.action.equals(BY_FIXED)) {
            holder.voucherPrice.setVisibility(View.VISIBLE);
            holder.voucherPercent.setVisibility(View.GONE);
            holder.voucherXYLabel.setVisibility(View.GONE);
            holder.voucherPercentLabel.setVisibility(View.GONE);
            // The amount string is parsed and truncated to an int, so "50.00" shows as "¥ 50" and
            // "9.99" as "¥ 9".
            holder.voucherPrice.setText("¥ " + String.valueOf((int) Double.parseDouble(voucherInfo.amount)));
        } else if (voucherInfo.action.equals(CART_FIXED)) {
            holder.voucherPrice.setVisibility(View.VISIBLE);
            holder.voucherPercent.setVisibility(View.GONE);
            holder.voucherXYLabel.setVisibility(View.GONE);
            holder.voucherPercentLabel.setVisibility(View.GONE);
            holder.voucherPrice.setText("¥ " + String.valueOf((int) Double.parseDouble(voucherInfo.amount)));
        } else if (voucherInfo.action.equals(BY_PERCENT)) {
            holder.voucherPrice.setVisibility(View.GONE);
            holder.voucherXYLabel.setVisibility(View.GONE);
            holder.voucherPercent.setVisibility(View.VISIBLE);
            holder.voucherPercentLabel.setVisibility(View.VISIBLE);
            // The integer part of amount is subtracted from 100 and divided by 10. For example,
            // "20" gives 80 and shows "8.0", while "12.5" is truncated to 12, giving 88 and "8.8".
            double value = 100 - (int) Double.parseDouble(voucherInfo.amount);
            holder.voucherPercent.setText(String.valueOf(value / 10));
        } else if (voucherInfo.action.equals(BUY_X_GET_Y)) {
            holder.voucherPrice.setVisibility(View.GONE);
            holder.voucherPercent.setVisibility(View.GONE);
            holder.voucherXYLabel.setVisibility(View.VISIBLE);
            holder.voucherPercentLabel.setVisibility(View.GONE);
            // Buy-x-get-y vouchers show their label text in place of a number.
            holder.voucherXYLabel.setText(voucherInfo.label);
        }

        //其它信息初始化
        holder.deadline.setText(voucherInfo.from + "--" + voucherInfo.to);
        holder.voucherRule.setText(voucherInfo.label);
        // A final copy of the row, so the delete click can close its menu after requesting
        // removal.
        final AddressManagementSwipeItemLayout temp = (AddressManagementSwipeItemLayout) view;

        //删除优惠券
        view.findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVoucherRequest(voucherInfo.code, voucherInfo.entityId, position);
                temp.smoothCloseMenu();
            }
        });

        //优惠券类型
        if (isFromConfirmOrder) {//数据来自于确认订单界面
            // makeConfirmOrderState hides the dotted line and go-use area; no image click handling
            // is set in this mode.
            makeConfirmOrderState(holder);
            holder.ibSelect.setVisibility(View.VISIBLE);
            // Attached before the checked state is restored below, so the previous row's listener
            // is gone and any state change from that restore goes through this voucher's listener.
            holder.ibSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking stores this code as the single selection and redraws the list.
                    // Every other row is then rebound with its checkbox set unchecked, because its
                    // code no longer matches.
                    if (isChecked) {
                        buttonView.setBackgroundResource(R.drawable.bar_shopping_selected);
                        Content.chooseVoucherCode = voucherInfo.code;
                        notifyDataSetChanged();
                    } else {
                        buttonView.setBackgroundResource(R.drawable.bar_shopping_no_selected);
                        // Unchecking clears the shared selection only if it still names this
                        // voucher, so a row being reset after another row was chosen leaves that
                        // choice intact.
                        if (voucherInfo.code.equals(Content.chooseVoucherCode)) {
                            Content.chooseVoucherCode = null;
                        }
                    }
                    // Fired for both checking and unchecking, so the owner can react to the new
                    // Content.chooseVoucherCode.
                    if (contentChangeListener != null)
                        contentChangeListener.onContentChanged();
                }
            });
            // The icon follows the same priority as the navigation branch: product, then category,
            // then merchant, taking the first id that is not an empty string.
            if (!voucherInfo.productId.equals("")) {
                holder.voucherImage.setImageURI(Uri.parse(voucherInfo.productIcon));
            } else if (!voucherInfo.categoryId.equals("")) {
                holder.voucherImage.setImageURI(Uri.parse(voucherInfo.categoryIcon));
            } else if (!voucherInfo.merchantId.equals("")) {
                holder.voucherImage.setImageURI(Uri.parse(voucherInfo.merchantIcon));
            }
            // Restores the checkbox from the shared selection, since the view may have been
            // recycled from another voucher.
            if (voucherInfo.code.equals(Content.chooseVoucherCode))
                holder.ibSelect.setChecked(true);
            else
                holder.ibSelect.setChecked(false);
        } else {//不可选
            holder.ibSelect.setVisibility(View.GONE);
            // Each branch sets both the image and go-use listeners, replacing any left from a
            // recycled row. The home-page case sets an image listener that does nothing for the
            // same replacement.
            if (voucherInfo.linkToHomepage) {//是通用商品，没有图片
                holder.voucherImage.setImageURI("");
                holder.voucherImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder.goUseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                    }
                });
            } else if (!voucherInfo.productId.equals("")) {//对应某个指定商品
                holder.voucherImage.setImageURI(Uri.parse(voucherInfo.productIcon));
                holder.voucherImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Product vouchers open the product detail screen with productId under
                        // "product_info_id", from both the image and the go-use area.
                        context.startActivity(new Intent(context, CommodityDetailInfoActivity.class).putExtra("product_info_id", voucherInfo.productId));
                    }
                });
                holder.goUseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, CommodityDetailInfoActivity.class).putExtra("product_info_id", voucherInfo.productId));
                    }
                });
            } else if (!voucherInfo.categoryId.equals("")) {//止对应一个种类商品
                holder.voucherImage.setImageURI(Uri.parse(voucherInfo.categoryIcon));
                holder.voucherImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden before MainActivity is opened with the category
                        // id and name, and Content.REQUEST_CODE set to 1.
                        Content.hideKeyboard(context);
                        context.startActivity(new Intent(context, MainActivity.class).putExtra("category_id", voucherInfo.categoryId)
                                .putExtra("category_name", voucherInfo.categoryName).putExtra(Content.REQUEST_CODE, 1));
                    }
                });
                holder.goUseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Content.hideKeyboard(context);
                        context.startActivity(new Intent(context, MainActivity.class).putExtra("category_id", voucherInfo.categoryId)
                                .putExtra("category_name", voucherInfo.categoryName).putExtra(Content.REQUEST_CODE, 1));
                    }
                });
            } else if (!voucherInfo.merchantId.equals("")) {//针对一个商店
                holder.voucherImage.setImageURI(Uri.parse(voucherInfo.merchantIcon));
                holder.voucherImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Merchant vouchers open StoreActivity with merchantId under "store_id".
                        context.startActivity(new Intent(context, StoreActivity.class).putExtra("store_id", voucherInfo.merchantId));
                    }
                });
                holder.goUseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, StoreActivity.class).putExtra("store_id", voucherInfo.merchantId));
                    }
                });
            }
        }

        //已使用/已过期/不可用
        if (voucherInfo.allUsed.trim().equals("1")) {
            holder.label.setVisibility(View.VISIBLE);
            holder.labelValue.setText("已使用");
            makeViewGray(holder);
        } else if (voucherInfo.expired.trim().equals("1")) {
            holder.label.setVisibility(View.VISIBLE);
            holder.labelValue.setText("已过期");
            makeViewGray(holder);
        } else if (((isFromConfirmOrder && !voucherInfo.canApply.equals("1")) || voucherInfo.disabled.equals("1"))) {
            holder.label.setVisibility(View.VISIBLE);
            holder.labelValue.setText("不可用");
            makeViewGray(holder);
        } else {
            holder.label.setVisibility(View.GONE);
            makeViewNormal(holder);
        }
        return view;
    }

    /**
     * Greyed rows lose the checkbox, dotted line and go-use area, so they cannot be chosen or
     * used. The info background and texts take the gray21 colour.
     */
    private void makeViewGray(ViewHolder holder) {
        makeConfirmOrderState(holder);
        holder.ibSelect.setVisibility(View.GONE);
        holder.infoLayout.setBackgroundColor(context.getResources().getColor(R.color.gray21));
        holder.voucherRule.setTextColor(context.getResources().getColor(R.color.gray21));
        holder.voucherPrice.setTextColor(context.getResources().getColor(R.color.gray21));
        holder.deadline.setTextColor(context.getResources().getColor(R.color.gray21));
        holder.voucherPercent.setTextColor(context.getResources().getColor(R.color.gray21));
        holder.voucherPercentLabel.setTextColor(context.getResources().getColor(R.color.gray21));
    }

    /**
     * Resets the row to its active look. Outside confirm-order mode the dotted line and go-use
     * area are shown; in it, the checkbox is shown and both are hidden. The background becomes
     * main_blue and the texts gray16.
     */
    private void makeViewNormal(ViewHolder holder) {
        makeConfirmOrderState(holder);
        holder.dottedLine.setVisibility(View.VISIBLE);
        holder.goUseLayout.setVisibility(View.VISIBLE);
        if (isFromConfirmOrder) {
            holder.ibSelect.setVisibility(View.VISIBLE);
            holder.goUseLayout.setVisibility(View.GONE);
            holder.dottedLine.setVisibility(View.GONE);
        }
        holder.infoLayout.setBackgroundColor(context.getResources().getColor(R.color.main_blue));
        holder.voucherRule.setTextColor(context.getResources().getColor(R.color.gray16));
        holder.voucherPrice.setTextColor(context.getResources().getColor(R.color.gray16));
        holder.deadline.setTextColor(context.getResources().getColor(R.color.gray16));
        holder.voucherPercent.setTextColor(context.getResources().getColor(R.color.gray16));
    }

    /**
     * Called first by both style methods, so each starts with the dotted line and go-use area
     * hidden.
     */
    private void makeConfirmOrderState(ViewHolder holder) {
        holder.dottedLine.setVisibility(View.GONE);
        holder.goUseLayout.setVisibility(View.GONE);
    }

    static class ViewHolder {
        @BindView(R.id.ib_select)
        CheckBox ibSelect;
        @BindView(R.id.label_value)
        TextView labelValue;
        @BindView(R.id.label)
        RelativeLayout label;
        @BindView(R.id.voucher_image)
        SimpleDraweeView voucherImage;
        @BindView(R.id.deadline)
        TextView deadline;
        @BindView(R.id.voucher_price)
        TextView voucherPrice;
        @BindView(R.id.voucher_percent)
        TextView voucherPercent;
        @BindView(R.id.voucher_percent_label)
        TextView voucherPercentLabel;
        @BindView(R.id.voucher_rule)
        TextView voucherRule;
        @BindView(R.id.go_use_layout)
        RelativeLayout goUseLayout;
        @BindView(R.id.info_layout)
        LinearLayout infoLayout;
        @BindView(R.id.dotted_line)
        ImageView dottedLine;
        @BindView(R.id.voucher_x_y_label)
        TextView voucherXYLabel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * removeCoupon returns its StateInfo directly, so the whole request runs on a new thread.
     * Toasts and listener calls are posted back to the UI thread.
     */
    private void removeVoucherRequest(final String code, final String id, final int position) {
        new Thread() {
            @Override
            public void run() {
                // If this voucher is the one recorded in Content.applyVoucherCode,
                // useOrDeleteCoupon is called on it with true and the record is cleared. Only then
                // is the voucher removed by its entity id.
                if (Content.applyVoucherCode != null && code.equals(Content.applyVoucherCode)) {
                    ShoppingManagement.getInstance().useOrDeleteCoupon(Content.applyVoucherCode, true);
                    Content.setApplyVoucherCode(null);
                }
                final StateInfo stateInfo = ShoppingManagement.getInstance().removeCoupon(id);
                try {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The selection is cleared whether or not the removal succeeded.
                            if (code.equals(Content.chooseVoucherCode))
                                Content.chooseVoucherCode = null;
                            // On success the adapter's own list is left unchanged;
                            // onVoucherRemovedListener receives the position so it can update the
                            // list. On failure the server's message is shown instead.
                            if (stateInfo.status) {
                                if (onVoucherRemovedListener != null)
                                    onVoucherRemovedListener.onChanged(position);
                                Content.justDelete = true;
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(context, stateInfo.message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void setContentChangeListener(ContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }

    public void setOnVoucherRemovedListener(OnVoucherRemovedListener onVoucherRemovedListener) {
        this.onVoucherRemovedListener = onVoucherRemovedListener;
    }

    /**
     * Replaces the list without notifying, so callers need notifyDataSetChanged for the ListView
     * to redraw.
     */
    public void setVoucherInfoList(List<VoucherInfo> voucherInfoList) {
        this.voucherInfoList = voucherInfoList;
    }
}
