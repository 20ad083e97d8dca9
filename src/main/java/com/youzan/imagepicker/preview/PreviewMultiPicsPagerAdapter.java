/*
 * Supplies ViewPager pages: each is a freshly inflated item view that loads one picture path as a
 * file URI, and the view is removed when the pager destroys it. setPicUris replaces the list
 * without notifying, so the caller must reset or notify the adapter, as the activity's delete flow
 * does.
 */
package com.youzan.imagepicker.preview;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.imagepicker.ImagePickerUtil;
import com.youzan.imagepicker.R;
import com.youzan.yzimg.YzImgView;

import java.util.List;

public class PreviewMultiPicsPagerAdapter extends PagerAdapter {

    private List<String> pics;
    private LayoutInflater inflater;

    public PreviewMultiPicsPagerAdapter(List<String> pics, Context context) {
        this.pics = pics;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Parcelable saveState() {
        // No page state is saved, and restoreState ignores what it is given.
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so matching is by the view.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.fragment_preview_multi_pics_pager_item, container, false);
        YzImgView pic = (YzImgView) itemView.findViewById(R.id.pager_item_image);
        pic.loadUrl(ImagePickerUtil.toFileUri(pics.get(position)));
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setPicUris(List<String> picUris) {
        this.pics = picUris;
    }
}
