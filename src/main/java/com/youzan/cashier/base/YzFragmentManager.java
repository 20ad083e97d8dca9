package com.youzan.cashier.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class YzFragmentManager {

    private final FragmentManager fragmentManager;

    public YzFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * adds a fragment of the class to the container, tagged with the class name; an added one is reused
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T addFragment(Class<T> cls, @IdRes int containerId, Bundle args) {
        String tag = cls.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("can't create fragment " + tag, e);
            }
            fragment.setArguments(args);
            fragmentManager.beginTransaction().add(containerId, fragment, tag).commitNow();
        }
        return (T) fragment;
    }

    public void removeByTag(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
