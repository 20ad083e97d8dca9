package com.youzan.cashier.core.base;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.R;

import java.util.List;

/**
 * tabs over pages of fragments; the layout holds a SmartTabLayout (smart_tab) and a ViewPager (smart_tab_viewpager)
 */
public abstract class BaseSmartTabFragment extends BaseFragment {

    private SmartTabLayout smartTab;
    private ViewPager viewPager;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        smartTab = (SmartTabLayout) view.findViewById(R.id.smart_tab);
        viewPager = (ViewPager) view.findViewById(R.id.smart_tab_viewpager);
    }

    protected void setThemeColor(@ColorInt int color) {
        smartTab.setSelectedIndicatorColors(color);
    }

    /**
     * one tab a fragment class, with its title and arguments
     */
    @SuppressWarnings("unchecked")
    protected void initTabs(List fragments, String[] titles, List<Bundle> fragmentArgs) {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        for (int i = 0; i < fragments.size(); i++) {
            creator.add(titles[i], (Class<? extends Fragment>) fragments.get(i), fragmentArgs.get(i));
        }
        viewPager.setAdapter(new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create()));
        smartTab.setViewPager(viewPager);
    }
}
