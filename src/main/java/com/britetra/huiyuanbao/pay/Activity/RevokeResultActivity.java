/*
 * Shows the details of a completed revoke, read as strings from the "bundle" Bundle extra, in a
 * fixed set of TextViews. The title bar's left arrow closes the screen.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.view.TitleBuilder;

public class RevokeResultActivity extends Activity {

    private LinearLayout resultLayout;
    private TextView merchantName;
    private TextView merchantNumber;
    private TextView acquiringBank;
    private TextView issuingBank;
    private TextView cardNumberView;
    private TextView tradeType;
    private TextView voucher;
    private TextView batch;
    private TextView reference;
    private TextView terminal;
    private TextView date;
    private TextView revokeMoneyView;

    /**
     * Looks up every result view in activity_revoke_result. The views must be bound before
     * onCreate sets their text.
     */
    private void bindViews(){
        resultLayout = (LinearLayout)findViewById(R.id.showresult);
        merchantName = (TextView)findViewById(R.id.result_merchantname);
        merchantNumber = (TextView)findViewById(R.id.result_merchantnumber);
        acquiringBank = (TextView)findViewById(R.id.result_acquiringbank);
        issuingBank = (TextView)findViewById(R.id.result_issuingbank);
        cardNumberView = (TextView)findViewById(R.id.result_cardnumber);
        tradeType = (TextView)findViewById(R.id.result_tradetype);
        voucher = (TextView)findViewById(R.id.result_voucher);
        batch = (TextView)findViewById(R.id.result_batch);
        reference = (TextView)findViewById(R.id.result_reference);
        terminal = (TextView)findViewById(R.id.result_terminal);
        date = (TextView)findViewById(R.id.result_date);
        revokeMoneyView = (TextView)findViewById(R.id.revokeMoney);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoke_result);
        bindViews();
        // getBundleExtra returns null when no "bundle" extra was passed, and the first getString
        // would then throw. A key missing from the bundle yields null, which a TextView shows as
        // empty.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String merName = bundle.getString("merName");
        String merId = bundle.getString("merId");
        String cardNum = bundle.getString("cardNum");
        String transType = bundle.getString("transType");
        String voucherInfo = bundle.getString("voucher");
        String batchInfo = bundle.getString("batch");
        String referenceInfo = bundle.getString("reference");
        String termId = bundle.getString("termId");
        String tradeTime = bundle.getString("tradeTime");
        String money = bundle.getString("money");
        // Each value is copied as is, with no formatting; the sender must supply display-ready
        // text.
        merchantName.setText(merName);
        merchantNumber.setText(merId);
        cardNumberView.setText(cardNum);
        tradeType.setText(transType);
        voucher.setText(voucherInfo);
        batch.setText(batchInfo);
        reference.setText(referenceInfo);
        terminal.setText(termId);
        date.setText(tradeTime);
        revokeMoneyView.setText(money);

        // The title bar gets the screen title and a left image. Tapping the image finishes this
        // activity.
        new TitleBuilder(this)
        .setLeftText(getString(R.string.title_activity_revoke_result), Boolean.valueOf(true))
        .setLeftImage(R.drawable.left,  Boolean.valueOf(true))
        .setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RevokeResultActivity.this.finish();
            }
        });
    }


}
