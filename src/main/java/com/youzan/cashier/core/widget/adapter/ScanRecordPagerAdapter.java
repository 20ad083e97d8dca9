/*
 * Feeds a ViewPager from a fixed list of fragments and a parallel list of tab titles. The page
 * count comes from the fragment list alone.
 */
package com.youzan.cashier.core.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ScanRecordPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public ScanRecordPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {   //获得当前的Fragment
        // With a null or empty list, getCount returns 0, so this guard only matters for direct
        // calls.
        if (fragments == null || fragments.size() == 0) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    //此方法用来显示tab上的名字
    @Override
    public CharSequence getPageTitle(int position) {
        // The title list may be shorter than the fragment list; pages without a matching title get
        // an empty string.
        return titles.size() > position ? titles.get(position) : "";
    }

}
