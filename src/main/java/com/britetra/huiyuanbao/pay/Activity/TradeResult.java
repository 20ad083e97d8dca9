/*
 * Shows the receipt for a finished card payment. onCreate reads the transaction details from the
 * launching Intent, masks the card number, fills the views that initViews looks up, and shows
 * either the signature image or a no-signature note depending on the isSigned extra. The hardware
 * back key is swallowed, so the screen closes only through its back button, whose click hands the
 * OnecommPayRet taken from the Intent to PayUtil.returnResult and then finishes.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TradeResult extends Activity implements android.view.View.OnClickListener {
	private TextView resultText;
	private TextView moneyText;
	private TextView merchantNameText;
	private TextView merchantNumberText;
	private TextView acquiringBankText;
	private TextView issuingBankText;
	private TextView cardNumberText;
	private TextView tradeTypeText;
	private TextView voucherText;
	private TextView batchText;
	private TextView referenceText;
	private TextView terminalText;
	private TextView dateText;
	private LinearLayout showSignLayout;
	private LinearLayout signedLayout;
	private ImageView signImage;
	private TextView signNoText;
	private ImageButton backButton;
	private OnecommPayRet payRet;

	/**
	 * format1 and format2 give the date and time parts of the date field; format4 gives the
	 * six-digit date that prefixes the reference number.
	 */
	private SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat format2 = new SimpleDateFormat("HH:mm:ss");
	private SimpleDateFormat format4 = new SimpleDateFormat("yyMMdd");

	/**
	 * Looks up the receipt views in the inflated layout, so it must run after setContentView; it
	 * also hides the title bar's back control.
	 */
	private void initViews() {
		findViewById(R.id.title_back).setVisibility(View.GONE);
		resultText = (TextView) findViewById(R.id.result);
		moneyText = (TextView) findViewById(R.id.money);
		merchantNameText = (TextView) findViewById(R.id.result_merchantname);
		merchantNumberText = (TextView) findViewById(R.id.result_merchantnumber);
		acquiringBankText = (TextView) findViewById(R.id.result_acquiringbank);
		issuingBankText = (TextView) findViewById(R.id.result_issuingbank);
		cardNumberText = (TextView) findViewById(R.id.result_cardnumber);
		tradeTypeText = (TextView) findViewById(R.id.result_tradetype);
		voucherText = (TextView) findViewById(R.id.result_voucher);
		batchText = (TextView) findViewById(R.id.result_batch);
		referenceText = (TextView) findViewById(R.id.result_reference);
		terminalText = (TextView) findViewById(R.id.result_terminal);
		dateText = (TextView) findViewById(R.id.result_date);
		showSignLayout = (LinearLayout) findViewById(R.id.showsign);
		signedLayout = (LinearLayout) findViewById(R.id.signed);
		signImage = (ImageView) findViewById(R.id.sign);
		signNoText = (TextView) findViewById(R.id.signno);
		backButton = (ImageButton) findViewById(R.id.result_back);
	}

	@Override
	public void onClick(View v) {
		// Only backButton registers this listener, so this is the one exit path, and it returns
		// the payment result to the caller before closing.
		PayUtil.returnResult(this, payRet);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_result);
		initViews();
		Intent results = getIntent();
		String cardNum = results.getStringExtra("cardNum");
		// 卡号只显示前6位和后4位，中间用*遮住
		String prefix = cardNum.substring(0, 6);
		String suffix = cardNum.substring(cardNum.length() - 4);
		String repeatstar = prefix + "**************";
		StringBuilder tempsb = new StringBuilder(repeatstar);
		// Trims the 20-character buffer of prefix and stars to the card length minus 4, so
		// appending the suffix restores the original length; for 16 digits, delete(12, 20) keeps 6
		// digits and 6 stars, then 4 digits follow.
		tempsb = tempsb.delete(cardNum.length() - 4, repeatstar.length());
		tempsb.append(suffix);
		Utils.log(tempsb.toString());
		cardNumberText.setText(tempsb.toString());
		payRet = results.getParcelableExtra("payRet");
		// Falls back to 0.01 when no money extra is present.
		double money = results.getDoubleExtra("money", 0.01);
		moneyText.setText(Utils.formatAmount(money));
		boolean isSigned = results.getBooleanExtra("isSigned", false);
		if (isSigned) {
			signedLayout.setVisibility(View.VISIBLE);
			signNoText.setVisibility(View.GONE);
		} else {
			signNoText.setVisibility(View.VISIBLE);
			signedLayout.setVisibility(View.GONE);
		}
		// The payRet extra must be present or this call throws; any code other than "00" leaves
		// the result text as the layout defines it.
		if (payRet.getRetCode().equals("00")) {
			resultText.setText("交易成功");
		}
		String photoPath = results.getStringExtra("photoAbsolutePath");
		Bitmap b = BitmapFactory.decodeFile(photoPath);
		signImage.setImageBitmap(b);
		backButton.setOnClickListener(this);
		String tradeTime = results.getStringExtra("tradeTime");
		// The date shown is the device clock at the moment the screen opens.
		Date date = new Date();
		dateText.setText(format1.format(date) + " " + format2.format(date));
		String traceno = results.getStringExtra("sysTrack");
		voucherText.setText(traceno);
		tradeTypeText.setText(results.getStringExtra("tradeType"));
		merchantNumberText.setText(results.getStringExtra("merId"));
		terminalText.setText(results.getStringExtra("termId"));
		// The reference is the yyMMdd date followed directly by the sysTrack trace number, which
		// is also shown as the voucher.
		referenceText.setText(format4.format(date) + traceno);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the user from leaving without the result being returned
		// through onClick.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
