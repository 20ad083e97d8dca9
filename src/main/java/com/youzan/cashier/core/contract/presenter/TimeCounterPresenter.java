/*
 * Runs a countdown for one attached view. attachView must come before startCounter, because the
 * timer callbacks and stopTimer use the stored view without a null check. detachView goes through
 * stopTimer, which cancels any running timer and then tells the view that counting has finished.
 */
package com.youzan.cashier.core.contract.presenter;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;

import com.youzan.cashier.core.contract.ITimeCounterContract;

public class TimeCounterPresenter implements ITimeCounterContract.ITimeCounterPresenter{
    private int seconds = 5;
    private CountDownTimer timer;
    private ITimeCounterContract.ITimeCounterView view;

    @Override
    public void detachView() {
        stopTimer();
    }

    @Override
    public void attachView(@NonNull ITimeCounterContract.ITimeCounterView view) {
        this.view = view;
    }

    @Override
    public void startCounter() {
        // With seconds at 5 this runs 5000 ms in total and calls onTick about once every 1000 ms.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onFinish() {
                view.onCountFinished();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                view.showRemainingTime(millisUntilFinished);
            }
        };
        timer.start();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // This runs even when no timer was active, so the view gets onCountFinished on every stop
        // or detach.
        view.onCountFinished();
    }
}
