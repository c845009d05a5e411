/*
 * Connects PaySuccessfulActivity's view fields to views found by id. It wires the upload and home
 * rows to upLoadIdCardOnClick and goHomeOnClick through debouncing click listeners. A missing or
 * wrongly typed view raises an error naming the field, and unbind clears everything once.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class PaySuccessfulActivity_ViewBinding implements Unbinder {
    private PaySuccessfulActivity target;

    /**
     * Only the two clickable views are kept, because unbind needs them to detach their listeners.
     */
    private View uploadIdCardView;
    private View goHomeView;

    public PaySuccessfulActivity_ViewBinding(PaySuccessfulActivity target) {
        // Searches under the activity's window decor view, so setContentView has to have run
        // first, as PaySuccessfulActivity.onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    public PaySuccessfulActivity_ViewBinding(final PaySuccessfulActivity target, View source) {
        this.target = target;

        View view;
        // Display-only views are looked up and cast in one call, with the field name used in any
        // error message.
        target.priceText = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceText'", TextView.class);
        target.person = Utils.findRequiredViewAsType(source, R.id.person, "field 'person'", TextView.class);
        target.telephoneText = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'telephoneText'", TextView.class);
        target.addressText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressText'", TextView.class);
        // The clickable row is found once, then both cast into the field and given the listener.
        view = Utils.findRequiredView(source, R.id.upload_id_card_layout, "field 'uploadIdCardLayout' and method 'upLoadIdCardOnClick'");
        target.uploadIdCardLayout = Utils.castView(view, R.id.upload_id_card_layout, "field 'uploadIdCardLayout'", RelativeLayout.class);
        uploadIdCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures target, which keeps the activity reachable until unbind
                // detaches it.
                target.upLoadIdCardOnClick();
            }
        });
        // idCardLayout is bound but gets no listener; the activity only changes its visibility.
        target.idCardLayout = Utils.findRequiredViewAsType(source, R.id.id_card_layout, "field 'idCardLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.go_home, "field 'goHome' and method 'goHomeOnClick'");
        target.goHome = Utils.castView(view, R.id.go_home, "field 'goHome'", RelativeLayout.class);
        goHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goHomeOnClick();
            }
        });
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    }

    @Override
    public void unbind() {
        PaySuccessfulActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.priceText = null;
        target.person = null;
        target.telephoneText = null;
        target.addressText = null;
        target.uploadIdCardLayout = null;
        target.idCardLayout = null;
        target.goHome = null;
        target.text = null;
        target.image = null;

        // Listeners are detached before the view references are dropped, releasing the captured
        // activity.
        uploadIdCardView.setOnClickListener(null);
        uploadIdCardView = null;
        goHomeView.setOnClickListener(null);
        goHomeView = null;
    }
}
