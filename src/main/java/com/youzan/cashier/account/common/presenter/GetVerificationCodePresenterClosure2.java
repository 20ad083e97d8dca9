package com.youzan.cashier.account.common.presenter;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.youzan.cashier.account.R;

     class GetVerificationCodePresenterClosure2 extends CountDownTimer {
        TextView button;
        GetVerificationCodePresenter presenter;

        protected GetVerificationCodePresenterClosure2()
        {
            super(0L, 0L);
        }

        @Override
        public void onFinish()
        {
            presenter.view.onCountDownFinished();
            button.setText(R.string.get_verification_code);
            button.setBackgroundResource(R.drawable.button_positive_bg);
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            presenter.view.onCountDownTick();
            TextView guide = button;
            String text = millisUntilFinished / 1000L + "s";
            guide.setText(text);
        }
    }
