/*
 * Pages through images loaded from URIs in a ViewPager, with a row of dots marking the current
 * image. When autoPlaying is already true at setup, the page list is padded with a copy of the
 * last image in front and of the first image at the end, and on scroll idle the pager jumps
 * without animation from a copy to the real page, so scrolling appears endless. Scroll states
 * switch autoPlaying, and the package-private fields pager, pageCount, delay, currentPage,
 * autoPlayTask and handler are read and written by SliderAutoPlayTask, which advances pages on a
 * timer.
 */
package com.youzan.cashier.core.widget.slider;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youzan.cashier.core.R;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple ImageHolder Switcher
 */
public class SliderView extends FrameLayout {

    private Context context;

    ViewPager pager;

    private List<View> pageViews;

    private LinearLayout dotContainer;

    /**
     * Maps dot index to whether the select animator last ran on it, so each animator starts only
     * when a dot changes state.
     */
    private SparseBooleanArray selectedDots;

    private Animator selectAnimator;

    private Animator unselectAnimator;

    private List<Uri> imageUris;

    private int dotSize;

    private int dotSpace;

    int pageCount;

    int delay;

    boolean autoPlaying = false;

    int currentPage;

    Runnable autoPlayTask;

    Handler handler;

    protected SliderView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * With pageCount 3 and URIs A, B, C, padding builds C, A, B, C, A; otherwise A, B, C. Padding
     * needs pageCount of at least 1 and imageUris with pageCount entries.
     */
    private void setViewList(List<Uri> imageUris) {
        pageViews = new ArrayList<>();
        if (autoPlaying) {
            for (int i = 0; i < pageCount + 2; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.slider_item_layout, null);
                YzImgView imageView = (YzImgView) view.findViewById(R.id.iv_image);

                if (i == 0) {
                    imageView.loadUri(imageUris.get(pageCount-1));
                } else if (i == pageCount + 1) {
                    imageView.loadUri(imageUris.get(0));
                } else {
                    imageView.loadUri(imageUris.get(i-1));
                }
                pageViews.add(view);
            }
        } else {
            for (int i = 0; i < pageCount; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.slider_item_layout, null);
                YzImgView imageView = (YzImgView) view.findViewById(R.id.iv_image);
                imageView.loadUri(imageUris.get(i));
                pageViews.add(view);
            }
        }
    }

    private void setViewPager(List<Uri> imageUris) {
        setViewList(imageUris);
        pager.setAdapter(new ImagePagerAdapter());
        // Index 1 is the first real image in the padded list.
        currentPage = 1;
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotContainer.getChildCount(); i++) {
                    // A list longer than pageCount is padded, so dot index is position minus 1.
                    // With pageCount 3, position 4 (the trailing copy) maps to dot 3, past dots
                    // 0–2 when there is one dot per image, so every dot shows unselected until the
                    // idle jump to page 1 selects dot 0.
                    if (i == (pageViews.size() > pageCount ? position - 1 : position)) {
                        dotContainer.getChildAt(i).setBackgroundResource(R.drawable.dot_selected);
                        if (!selectedDots.get(i)) {
                            selectAnimator.setTarget(dotContainer.getChildAt(i));
                            selectAnimator.start();
                            selectedDots.put(i, true);
                        }
                    } else {
                        dotContainer.getChildAt(i).setBackgroundResource(R.drawable.dot_unselected);
                        if (selectedDots.get(i)) {
                            unselectAnimator.setTarget(dotContainer.getChildAt(i));
                            unselectAnimator.start();
                            selectedDots.put(i, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // On idle, copies are swapped for the real pages without smooth scrolling:
                        // page 0 becomes pageCount and pageCount + 1 becomes 1, then currentPage
                        // is resynced so the timer continues from the visible page.
                        if (pageViews.size() > pageCount && pager.getCurrentItem() == 0) {
                            pager.setCurrentItem(pageCount, false);
                        } else if (pageViews.size() > pageCount && pager.getCurrentItem() == pageCount + 1) {
                            pager.setCurrentItem(1, false);
                        }
                        currentPage = pager.getCurrentItem();
                        autoPlaying = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // A user drag pauses the timer's advancing; it resumes once the pager
                        // settles or goes idle.
                        autoPlaying = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        autoPlaying = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    class ImagePagerAdapter extends PagerAdapter {

        /**
         * Pages are the prebuilt views, so the view itself is the key object and isViewFromObject
         * compares identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions past the current list have no stored view to remove.
            if (position < pageViews.size()) {
                container.removeView(pageViews.get(position));
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

    }

    public interface OnItemClickListener {

    }

    /**
     * set auto-play delay
     */
    public void setDelay(int delay) {
        // Milliseconds between timer runs, passed to postDelayed by SliderAutoPlayTask.
        this.delay = delay;
    }

    /**
     * set dot size
     */
    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    /**
     * set dot space
     */
    public void setDotSpace(int dotSpace) {
        this.dotSpace = dotSpace;
    }

    /**
     * set image uris
     */
    public void setImageList(List<Uri> imageUris) {
        this.imageUris = imageUris;
    }

}
