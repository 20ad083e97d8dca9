/*
 * Collects a payment amount in yuan, validates it, converts it to cents and sends it on as the
 * "tradeMoney" extra of the Intent that launched this screen, then closes. onCreate inflates the
 * layout, keeps the launching Intent in a field and wires the confirm, exit and back controls to
 * onClick, which handles all three. Backing out either way reports result code "-2" through
 * PayUtil.returnResult. The hardware back key is swallowed, so those controls are the only ways
 * out.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.bao5.ErrorCode;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.utils.DialogUtil;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.britetra.huiyuanbao.pay.view.ReadProgressDialog;

import java.text.DecimalFormat;

/**
 * 输入金额页面
 */

public class MoneyInputActivity extends Activity implements View.OnClickListener {
    private String tradeMoney;
    private EditText amountInput;
    private Button confirmButton, exitButton;
    private ImageView backView;
    /**
     * The launching Intent, kept so onClick can forward it with the amount attached. It is set in
     * onCreate before any click can arrive.
     */
    private Intent intent;
    private boolean isBinding = false;
    private ReadProgressDialog progressDialog;
    private DecimalFormat moneyFormat = new DecimalFormat("000000000000");
    private OnecommPayRet payRet = new OnecommPayRet();
    AlertDialog.Builder dialogBuilder = null;
    /*银行卡号*/
    private String cardNumber = null;

    private void initViews() {
        amountInput = (EditText) findViewById(R.id.zhuanzhang_edittext);
        confirmButton = (Button) findViewById(R.id.zhuanzhang_confirm);
        exitButton = (Button) findViewById(R.id.zhuanzhang_exit);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        TextView tipMoney = (TextView) findViewById(R.id.tip_money);
        tipMoney.setText("请输入收款金额");


        backView = (ImageView) findViewById(R.id.goback);
        titleName.setText("收款");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.zhuanzhang_confirm) {
            // The trimmed text is what gets validated and parsed. The emptiness check below looks
            // at the raw text, so input made only of spaces gets past it and is left to
            // isValidAmount.
            String money = amountInput.getText().toString().trim();
            if (TextUtils.isEmpty(amountInput.getText())) {
                Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!Utils.isValidAmount(money)) {
                Toast.makeText(this, "请输入合法的金额", Toast.LENGTH_SHORT).show();
                return;
            }

            // Anything under one cent is refused here, so the rounded cent value below is at least
            // 1.
            if (Double.parseDouble(money) < 0.01) {
                Toast.makeText(this, "金额超过最低限制", Toast.LENGTH_SHORT).show();
                return;
            }

            // Converts yuan to whole cents. Math.round absorbs binary floating error in the
            // multiplication, so "12.34" yields "1234" and "0.01" yields "1".
            tradeMoney = String.valueOf(Math.round(Double.parseDouble(money) * 100));
            Log.e("转账的交易金额(以分为单位)", tradeMoney);
            // The amount travels on the same Intent that started this screen, so every extra it
            // arrived with is passed along too. This screen then finishes so it is not left on the
            // back stack.
            intent.putExtra("tradeMoney", tradeMoney);
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.goback) {
            // Both the back arrow and the confirmed exit dialog report -2, with the message text
            // ErrorCode gives for that code.
            payRet.setRetCode("-2");
            payRet.setRetMsg(ErrorCode.describeError("-2"));
            PayUtil.returnResult(this, payRet);
            this.finish();
        } else if (view.getId() == R.id.zhuanzhang_exit) {
            // The first listener confirms leaving and reports like the back arrow. The second only
            // closes the dialog and keeps the user here.
            DialogUtil.showExitDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payRet.setRetCode("-2");
                    payRet.setRetMsg(ErrorCode.describeError("-2"));
                    PayUtil.returnResult(MoneyInputActivity.this, payRet);
                    MoneyInputActivity.this.finish();
                    DialogUtil.dismissDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This mode is replaced by the second setSoftInputMode call below, which also asks for the
        // keyboard to be shown on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_money_input);
        initViews();
        intent = getIntent();
        // A bound card number is read only when isBinding is true; otherwise cardNumber stays
        // null.
        isBinding = intent.getBooleanExtra("isBinding", false);
        if (isBinding) {
            cardNumber = intent.getStringExtra("cardNumGet");
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        confirmButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        progressDialog = new ReadProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so leaving goes through the back arrow or the exit
        // dialog, which both report a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
