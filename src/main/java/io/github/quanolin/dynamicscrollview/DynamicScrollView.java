package io.github.quanolin.dynamicscrollview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Horizontal scroll view that supports adding and removing items.
 */
public class DynamicScrollView extends HorizontalScrollView {

    private Context context;

    @Nullable
    DynamicScrollViewListener listener;
    LinearLayout itemContainer;
    private ImageView addButton;

    private int itemWidth;
    private int itemHeight;
    private int itemMargin;
    private int maxItemCount;
    private boolean animated;

    protected DynamicScrollView(Context context) {
        super(context);
        this.context = context;
        itemContainer = new LinearLayout(context);
        addButton = new ImageView(context);
        AddItemClickListener addItemClickListener = new AddItemClickListener();
        addItemClickListener.scrollView = this;
        addButton.setOnClickListener(addItemClickListener);
        itemContainer.addView(addButton);
        addView(itemContainer);
    }

    public interface DynamicScrollViewListener {
        /**
         * produce an instance of item view for certain position.
         *
         * @param position the position at which the new item will be added.
         * @return A View Which will be added to the container as a child.
         *         return null if you don't wanna add one.
         */
        View createItemView(int position);

        /**
         * Call back when the remove icon is clicked.
         *
         * @param position remove the item from which position
         */
        void onItemRemove(int position);

        /**
         * Call back when specified item is clicked.
         *
         * @param position Which item is clicked
         */
        void onItemClick(int position);
    }

    /**
     * Add a item with custom view at the last position of the list.
     *
     * @param view a view instance which we want to special as a item.
     */
    public void addItem(final View view) {

        RelativeLayout item = new RelativeLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.width = animated ? 0 : itemWidth;
        lp.height = itemHeight;
        if (-1 == maxItemCount || itemContainer.getChildCount() < maxItemCount) {
            lp.rightMargin = itemMargin;
        }
        item.setLayoutParams(lp);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(itemContainer.indexOfChild(item));
                }
            }
        });
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        item.addView(view, 0);

        ImageView removeIcon = new ImageView(context);
        removeIcon.setBackgroundResource(R.drawable.remove_pic_icon_background);
        removeIcon.setImageResource(R.drawable.ic_action_remove_white);
        removeIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        removeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemRemove(itemContainer.indexOfChild(item));
                    if (animated) {
                        animateRemove(item);
                    } else {
                        itemContainer.removeView(item);
                    }
                    addButton.setVisibility(View.VISIBLE);
                }
            }
        });
        RelativeLayout.LayoutParams crossLP = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics())
        );
        crossLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        removeIcon.setLayoutParams(crossLP);
        item.addView(removeIcon, 1);

        itemContainer.addView(item, itemContainer.getChildCount() - 1);
        if (-1 != maxItemCount && itemContainer.getChildCount() > maxItemCount) {
            addButton.setVisibility(View.GONE);
        }

        if (animated) {
            final View finalItem = item;
            item.post(new Runnable() {
                @Override
                public void run() {
                    animateExpand(finalItem);
                }
            });
        }
    }

    private void animateExpand(View view) {
        int expandWidth = itemWidth + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        ObjectAnimator expandAnimator = ObjectAnimator.ofInt(new
                AnimHolder(view), "width", expandWidth)
                .setDuration(200);
        expandAnimator.start();
    }

    private void animateRemove(final View item) {
        ObjectAnimator removeAnimator = ObjectAnimator.ofInt(new AnimHolder(item), "width", 0)
                .setDuration(200);
        removeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                itemContainer.removeView(item);
            }
        });
        removeAnimator.start();
    }

    /**
     * Get how many items are in the container.
     *
     * @return The count of items.
     */
    public int getItemCount() {
        // count all childView in the scrollView layout,
        // then subtract 1 for the addButton
        return ((ViewGroup) getChildAt(0)).getChildCount() - 1;
    }

    public void setDynamicScrollViewListener(DynamicScrollViewListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the listener for a new item view and adds it to the scroll view.
     */
    static class AddItemClickListener implements View.OnClickListener {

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
}
