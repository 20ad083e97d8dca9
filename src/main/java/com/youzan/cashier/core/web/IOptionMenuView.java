package com.youzan.cashier.core.web;

import android.view.View;

/**
 * 网页宿主界面标题栏右侧的菜单
 */
public interface IOptionMenuView {

    void setOptionMenuText(String text);

    void setOptionMenuClickListener(View.OnClickListener listener);
}
