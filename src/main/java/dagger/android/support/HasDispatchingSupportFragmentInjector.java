/*
 * Contract for a type supplying the DispatchingAndroidInjector for support-library fragments.
 */
package dagger.android.support;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public interface HasDispatchingSupportFragmentInjector {
  DispatchingAndroidInjector<Fragment> supportFragmentInjector();
}
