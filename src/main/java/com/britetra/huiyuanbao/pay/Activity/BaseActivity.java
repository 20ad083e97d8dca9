package com.britetra.huiyuanbao.pay.Activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
