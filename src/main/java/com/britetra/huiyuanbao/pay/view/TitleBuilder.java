/*
 * Looks up the title bar views inside the current activity's titleLayout and configures them
 * through chained setters that each return this. The order of calls matters: the left click
 * listener is attached only if the left image is already visible.
 */
package com.britetra.huiyuanbao.pay.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;

public class TitleBuilder {

	private final RelativeLayout titleLayout;

	private final TextView leftText;
	private final ImageView leftImage;
	private final TextView middleText;
	private final TextView rightText;
	private final ImageView rightImage;

	public TitleBuilder(Activity activity) {

		// The activity's content view must already contain titleLayout, otherwise the lookups
		// below throw.
		titleLayout = (RelativeLayout) activity.findViewById(R.id.titleLayout);
		leftText = (TextView) titleLayout.findViewById(R.id.title_left_textview);
		leftImage = (ImageView) titleLayout
				.findViewById(R.id.title_left_imageview);
		middleText = (TextView) titleLayout
				.findViewById(R.id.title_middle_textview);
		rightText = (TextView) titleLayout
				.findViewById(R.id.title_right_textview);
		rightImage = (ImageView) titleLayout
				.findViewById(R.id.title_right_imageview);

	}

	/**
	 * Passing a null Boolean throws when it is unboxed.
	 */
	public TitleBuilder setLeftImage(int resId, Boolean bool) {

		leftImage.setVisibility(bool ? View.VISIBLE : View.GONE);
		leftImage.setImageResource(resId);

		return this;
	}

	/**
	 * Does nothing unless setLeftImage was called earlier with true.
	 */
	public TitleBuilder setLeftImageClickListener(
			View.OnClickListener onClickListener) {
		if (leftImage.getVisibility() == View.VISIBLE) {
			leftImage.setOnClickListener(onClickListener);
		}

		return this;
	}

	public TitleBuilder setLeftText(String text, Boolean bool) {
		leftText.setVisibility(bool ? View.VISIBLE : View.GONE);
		leftText.setText(text);

		return this;
	}


}
