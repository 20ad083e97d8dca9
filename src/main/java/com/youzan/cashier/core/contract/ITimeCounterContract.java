/*
 * Defines a countdown contract in which startCounter on the presenter is expected to lead to
 * showRemainingTime calls with the remaining milliseconds and, at the end, one onCountFinished
 * call on the view. The presenter is bound to ITimeCounterView through the IPresenter type
 * parameter.
 */
package com.youzan.cashier.core.contract;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/** 倒计时contract */
public interface ITimeCounterContract {

  interface ITimeCounterView extends IView {
    /**
     * 显示当前的倒计时
     *
     * @param timeInMillis
     */
    void showRemainingTime(long timeInMillis);
    /** 倒计时结束咯 */
    void onCountFinished();
  }

  interface ITimeCounterPresenter extends IPresenter<ITimeCounterView> {
    /** 开始倒计时 */
    void startCounter();
  }
}
