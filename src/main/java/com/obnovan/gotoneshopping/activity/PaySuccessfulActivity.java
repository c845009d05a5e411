/*
 * Shows a payment-result page built only from Intent extras: initData copies them into fields, and
 * initView writes them to the text views. For an isAbord order it swaps the message and image and
 * keeps the ID-card row unless has_id is true. The upload row opens IdCardUploadActivity with
 * request code 7, and a returned result of 101 hides the ID-card row. The home button and the back
 * key both start MainActivity with a requestCode extra of 2.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;

public class PaySuccessfulActivity extends BaseActivity {
    @BindView(R.id.price)
    TextView priceText;
    @BindView(R.id.person)
    TextView person;
    @BindView(R.id.telephone)
    TextView telephoneText;
    @BindView(R.id.address)
    TextView addressText;
    @BindView(R.id.upload_id_card_layout)
    RelativeLayout uploadIdCardLayout;
    @BindView(R.id.id_card_layout)
    RelativeLayout idCardLayout;
    @BindView(R.id.go_home)
    RelativeLayout goHome;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.image)
    ImageView image;

    private String entityId;
    private String price;
    /**
     * With no extra, isAbord and hasId default to false, and isAbord false hides the ID-card row.
     */
    private boolean isAbord;
    private String fullName;
    private String telephone;
    private String address;
    private boolean hasId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_successful);
        ButterKnife.bind(this);
        // initView only copies fields into views, so initData has to run first.
        initData();
        initView();
    }

    @Override
    void initData() {
        Intent intent = getIntent();
        entityId = intent.getStringExtra("order_entityID");
        price = intent.getStringExtra("total_price");
        isAbord = intent.getBooleanExtra("is_abord", false);

        fullName = intent.getStringExtra("ship_name");
        telephone = intent.getStringExtra("telephone");
        address = intent.getStringExtra("address");
        hasId = intent.getBooleanExtra("has_id", false);
    }

    @Override
    void initView() {
        priceText.setText(price);
        person.setText(fullName);
        telephoneText.setText(telephone);
        addressText.setText(address);

        // For isAbord false the ID-card row is hidden. For isAbord true with hasId true it is also
        // hidden. Only isAbord true with hasId false leaves it visible.
        if (isAbord) {
            text.setText(getString(R.string.pay_success_abord));
            image.setImageResource(R.drawable.pay_success_ship);

            if (hasId) {
                idCardLayout.setVisibility(View.GONE);
            }
        } else {
            idCardLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.go_home)
    public void goHomeOnClick() {
        Intent intent = new Intent(this, MainActivity.class);
        // The extra "requestCode" = 2 is read by MainActivity; it is an extra, not a
        // startActivityForResult code.
        intent.putExtra("requestCode", 2);
        startActivity(intent);
    }

    @OnClick(R.id.upload_id_card_layout)
    public void upLoadIdCardOnClick() {
        Intent intent = new Intent(this, IdCardUploadActivity.class);
        intent.putExtra("order_id", entityId);
        startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the upload screen, request code 7, with result 101 hides the row;
        // other results leave it unchanged.
        if (requestCode == 7 && resultCode == 101) {
            idCardLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and goHomeOnClick then starts MainActivity,
        // so Back leads home rather than to the previous screen.
        super.onBackPressed();
        goHomeOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
