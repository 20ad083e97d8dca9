package io.github.quanolin.dynamicscrollview;

import android.view.View;

/**
 * Holds a view as the target of DynamicScrollView's width animations.
 */
public class AnimHolder {

	/**
	 * Stored as the target the width animators are created with.
	 */
	private View view;

	public AnimHolder(View view) {
		this.view = view;
	}

}
