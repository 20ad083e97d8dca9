/*
 * Lazily looks up the layout's toolbar on the first getToolbar call and installs it as the support
 * action bar, so it must be called after setContentView has created that view.
 */
package com.youzan.imagepicker;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {
  protected Toolbar toolbar;

  protected Toolbar getToolbar() {
    if (toolbar == null) {
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
    }

    return toolbar;
  }

  @Override public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
  }
}
