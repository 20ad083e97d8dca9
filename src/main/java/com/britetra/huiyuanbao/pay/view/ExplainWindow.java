/*
 * A bottom popup that covers the full width and 60% of the screen height, explaining which card
 * type to use. While it is open it dims the host activity's window to alpha 0.3, and its dismiss
 * listener restores alpha 1. A radio group swaps the prompt text, colour and image for three card
 * types, and the exit button dismisses the popup.
 */
package com.britetra.huiyuanbao.pay.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;

public class ExplainWindow extends PopupWindow implements View.OnClickListener,RadioGroup.OnCheckedChangeListener
{
	private Activity activity;
	private ImageButton exitButton;
	private ImageView imageView;
	private TextView textView;
	private RadioButton cButton,sButton,hButton;
	private RadioGroup radioGroup;
	private final Resources resources;
	
	
	/**
	 * Takes its size from the activity's default display at construction time, so the popup does
	 * not resize later.
	 */
	public ExplainWindow(Activity activity)
	{
		super(activity);
		
		this.activity = activity;
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.explain, null);
		
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(v);
		
		resources = activity.getResources();
		
		this.setHeight(h*6/10);
		this.setWidth(w);
		this.setFocusable(true); 
		this.setAnimationStyle(R.style.AnimBottom);

		this.setOutsideTouchable(false);
		this.update();
		// With a null background and outside touch disabled, touches outside the popup are not
		// used to close it.
		this.setBackgroundDrawable(null);
		
		  // This changes the host activity's window rather than the popup, so the dismiss listener
		  // below must undo it.
		  WindowManager.LayoutParams lp = activity.getWindow().getAttributes();  
          lp.alpha = 0.3f; //设置本身透明度  
          activity.getWindow().setAttributes(lp);
          
          
       // bindViews must run before the listeners are attached, because it fills the fields they
       // use.
       bindViews(v);
       exitButton.setOnClickListener(this);
       radioGroup.setOnCheckedChangeListener(this);
       this.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
       });
	}
	/**
	 * Expects the explain layout to contain every one of these ids. A missing id leaves its field
	 * null.
	 */
	public void bindViews(View v)
	{
		exitButton = (ImageButton) v.findViewById(R.id.explain_exit);
		imageView = (ImageView) v.findViewById(R.id.explain_image);
		textView = (TextView) v.findViewById(R.id.explain_text);
		cButton = (RadioButton) v.findViewById(R.id.button_C);
		sButton = (RadioButton) v.findViewById(R.id.button_S);
		hButton = (RadioButton) v.findViewById(R.id.button_H);
		radioGroup = (RadioGroup) v.findViewById(R.id.explain_radio);
	}
	/**
	 * Each option sets text, colour and image together, and an unmatched id leaves the view
	 * unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.button_C)
		{
			textView.setTextColor(resources.getColor(R.color.button1));
			textView.setText("适合使用IC芯片卡");
			imageView.setImageResource(R.drawable.prompt1);
		}	
		else if(checkedId == R.id.button_S)
		{
			textView.setText("适合使用磁条卡");
			textView.setTextColor(resources.getColor(R.color.button2));
			imageView.setImageResource(R.drawable.prompt2);
		}
		else if(checkedId == R.id.button_H)
		{
			textView.setText("适合使用闪付卡");
			textView.setTextColor(resources.getColor(R.color.button3));
			imageView.setImageResource(R.drawable.prompt3);
		}
	}
	public void onClick(View v)
	{
        dismiss();
	}
	

}
