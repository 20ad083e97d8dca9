package io.github.quanolin.dynamicscrollview;

import android.view.View;

/**
 * Asks the listener for a new item view and adds it to the scroll view.
 */
class DynamicScrollViewClosure implements View.OnClickListener {

  DynamicScrollView scrollView;

	@Override
	public void onClick(View v) {
    if (scrollView.listener != null) {
      int pos = scrollView.itemContainer.getChildCount();
      View view = scrollView.listener.createItemView(pos - 1);
      if (view != null) {
        scrollView.addItem(view);
      }
    }
  }
}
