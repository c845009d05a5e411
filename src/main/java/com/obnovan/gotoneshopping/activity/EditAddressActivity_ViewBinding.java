/*
 * Binds EditAddressActivity's annotated view fields to views found by ID, wires the two
 * add-ID-card layouts to their click methods, and unbind undoes all of it. Each lookup uses
 * ButterKnife's required lookup, which names the field in its description string. The two
 * clickable views are kept in positiveView and negativeView so that unbind can remove their
 * listeners. unbind clears every bound field and can run only once.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.wheelview.WheelView;

public class EditAddressActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the binding was already undone.
   */
  private EditAddressActivity target;

  private View positiveView;

  private View negativeView;

  /**
   * Looks views up under the window's decor view, which holds the whole activity layout.
   */
  public EditAddressActivity_ViewBinding(EditAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
    this.target = target;

    View view;
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", EditText.class);
    target.consigneeNameText = Utils.findRequiredViewAsType(source, R.id.consignee_name, "field 'consigneeNameText'", EditText.class);
    target.telNumberText = Utils.findRequiredViewAsType(source, R.id.telephone_number, "field 'telNumberText'", EditText.class);
    target.postalCodeText = Utils.findRequiredViewAsType(source, R.id.postal_code, "field 'postalCodeText'", EditText.class);
    target.provincialText = Utils.findRequiredViewAsType(source, R.id.provincial, "field 'provincialText'", EditText.class);
    target.detailedAddressText = Utils.findRequiredViewAsType(source, R.id.detailed_address, "field 'detailedAddressText'", EditText.class);
    target.viewProvince = Utils.findRequiredViewAsType(source, R.id.id_province, "field 'viewProvince'", WheelView.class);
    target.viewCity = Utils.findRequiredViewAsType(source, R.id.id_city, "field 'viewCity'", WheelView.class);
    target.viewDistrict = Utils.findRequiredViewAsType(source, R.id.id_district, "field 'viewDistrict'", WheelView.class);
    target.addressSelectLayout = Utils.findRequiredViewAsType(source, R.id.address_select_layout, "field 'addressSelectLayout'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.IDCardNegativeImage = Utils.findRequiredViewAsType(source, R.id.IDCard_negative, "field 'IDCardNegativeImage'", SimpleDraweeView.class);
    // The layout is fetched once as a plain View, then used both for the cast into the field and
    // for the click listener.
    view = Utils.findRequiredView(source, R.id.add_IDCard_positive, "field 'addIDCardPositive' and method 'addIDCardPositiveOnclick'");
    target.addIDCardPositive = Utils.castView(view, R.id.add_IDCard_positive, "field 'addIDCardPositive'", LinearLayout.class);
    positiveView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one it has handled, and
    // forwards the rest to addIDCardPositiveOnclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIDCardPositiveOnclick(p0);
      }
    });
    target.IDCardPositiveImage = Utils.findRequiredViewAsType(source, R.id.IDCard_positive, "field 'IDCardPositiveImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.add_IDCard_negative, "field 'addIDCardNegative' and method 'addIDCardNegativeOnclick'");
    target.addIDCardNegative = Utils.castView(view, R.id.add_IDCard_negative, "field 'addIDCardNegative'", LinearLayout.class);
    negativeView = view;
    // Same wiring for the back side, calling addIDCardNegativeOnclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIDCardNegativeOnclick(p0);
      }
    });
    target.idCardLayout = Utils.findRequiredViewAsType(source, R.id.id_card_layout, "field 'idCardLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditAddressActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idNumber = null;
    target.consigneeNameText = null;
    target.telNumberText = null;
    target.postalCodeText = null;
    target.provincialText = null;
    target.detailedAddressText = null;
    target.viewProvince = null;
    target.viewCity = null;
    target.viewDistrict = null;
    target.addressSelectLayout = null;
    target.back = null;
    target.IDCardNegativeImage = null;
    target.addIDCardPositive = null;
    target.IDCardPositiveImage = null;
    target.addIDCardNegative = null;
    target.idCardLayout = null;

    // Removes the listeners from the saved views so that they no longer call into the activity.
    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
  }
}
