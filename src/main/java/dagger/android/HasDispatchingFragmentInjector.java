/*
 * Contract for a type supplying the DispatchingAndroidInjector for framework fragments.
 */
package dagger.android;

import android.app.Fragment;

public interface HasDispatchingFragmentInjector {
  DispatchingAndroidInjector<Fragment> fragmentInjector();
}
