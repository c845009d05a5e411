/*
 * Looks up every view the new-address screen needs inside a source view and assigns each one to
 * the matching NewAddressActivity field. It also wires the two ID-card add areas to the activity's
 * click handlers. The constructor must run after the activity's layout is set, because each
 * required lookup fails if its id is missing or has the wrong type. The add-area views are also
 * held here so that unbind can detach their listeners after the activity fields are cleared.
 * Unbind may run only once.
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

public class NewAddressActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null here as the sign of a second call.
   */
  private NewAddressActivity target;

  /**
   * Kept apart from the activity field so that unbind can still reach the view to remove its
   * listener.
   */
  private View addIDCardPositiveClick;

  private View addIDCardNegativeClick;

  public NewAddressActivity_ViewBinding(NewAddressActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public NewAddressActivity_ViewBinding(final NewAddressActivity target, View source) {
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
    target.IDCardPositiveImage = Utils.findRequiredViewAsType(source, R.id.IDCard_positive, "field 'IDCardPositiveImage'", SimpleDraweeView.class);
    // This view both fills a field and receives a click handler, so it is looked up once as a
    // plain View and cast afterwards. The description text names both uses in the error if the id
    // is absent.
    view = Utils.findRequiredView(source, R.id.add_IDCard_positive, "field 'addIDCardPositive' and method 'addIDCardPositiveOnclick'");
    target.addIDCardPositive = Utils.castView(view, R.id.add_IDCard_positive, "field 'addIDCardPositive'", LinearLayout.class);
    addIDCardPositiveClick = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addIDCardPositiveOnclick(clicked);
      }
    });
    target.IDCardNegativeImage = Utils.findRequiredViewAsType(source, R.id.IDCard_negative, "field 'IDCardNegativeImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.add_IDCard_negative, "field 'addIDCardNegative' and method 'addIDCardNegativeOnclick'");
    target.addIDCardNegative = Utils.castView(view, R.id.add_IDCard_negative, "field 'addIDCardNegative'", LinearLayout.class);
    addIDCardNegativeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addIDCardNegativeOnclick(clicked);
      }
    });
    target.idCardLayout = Utils.findRequiredViewAsType(source, R.id.id_card_layout, "field 'idCardLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewAddressActivity target = this.target;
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
    target.IDCardPositiveImage = null;
    target.addIDCardPositive = null;
    target.IDCardNegativeImage = null;
    target.addIDCardNegative = null;
    target.idCardLayout = null;

    // Each anonymous listener holds a reference to the activity, so removing the listeners here
    // drops that reference along with the cleared fields.
    addIDCardPositiveClick.setOnClickListener(null);
    addIDCardPositiveClick = null;
    addIDCardNegativeClick.setOnClickListener(null);
    addIDCardNegativeClick = null;
  }
}
