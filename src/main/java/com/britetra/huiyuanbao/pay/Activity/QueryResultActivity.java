/*
 * Shows the bank name, card number and balance handed over in the Intent from QueryActivity, and
 * reports them back when the user leaves. The balance string is displayed through
 * Utils.formatCentsAsYuan. Tapping the title's left image packs the card number, return code, its
 * ErrorCode message and the raw balance into an OnecommPayRet for PayUtil.returnResult, then
 * finishes.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.bao5.ErrorCode;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.britetra.huiyuanbao.pay.view.TitleBuilder;

public class QueryResultActivity extends Activity {

	private Context context;
	private String bank, cardNum, balance, retCode;
	private TextView bankView, cardNumView, balanceView;
	private OnecommPayRet payRet = new OnecommPayRet();

	private void initViews() {
		bankView = (TextView) findViewById(R.id.bank);
		cardNumView = (TextView) findViewById(R.id.cardNum);
		balanceView = (TextView) findViewById(R.id.balance);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_query_result);
		initViews();
		Intent intent = getIntent();
		balance = intent.getStringExtra("balance");
		bank = intent.getStringExtra("bank");
		cardNum = intent.getStringExtra("cardNum");
		retCode = intent.getStringExtra("retCode");
		bankView.setText(bank);
		cardNumView.setText(cardNum);
		// balance is the raw string from the query reply. Only the displayed copy is formatted;
		// the unformatted value is what goes back to the caller.
		balanceView.setText(Utils.formatCentsAsYuan(balance));
		new TitleBuilder(this).setLeftText("查询结果", true)
		.setLeftImage(R.drawable.left, true)
		.setLeftImageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payRet.setCardNo(cardNum);
				payRet.setRetCode(retCode);
				payRet.setRetMsg(ErrorCode.describeError(retCode));
				payRet.setBalance(balance);
				PayUtil.returnResult(QueryResultActivity.this, payRet);
				finish();
			}
		});
	}
}
