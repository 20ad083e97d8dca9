/*
 * Contract for a type supplying the DispatchingAndroidInjector for activities.
 */
package dagger.android;

import android.app.Activity;

public interface HasDispatchingActivityInjector {
  DispatchingAndroidInjector<Activity> activityInjector();
}
