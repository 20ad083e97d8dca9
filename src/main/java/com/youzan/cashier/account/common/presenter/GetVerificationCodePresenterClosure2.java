package com.youzan.cashier.account.common.presenter;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.youzan.cashier.account.R;

     class GetVerificationCodePresenterClosure2 extends CountDownTimer {
        TextView button;
        GetVerificationCodePresenter presenter;

        GetVerificationCodePresenterClosure2(GetVerificationCodePresenter presenter, TextView button)
        {
            super(60000L, 1000L);
            this.presenter = presenter;
            this.button = button;
        }

        @Override
        public void onFinish()
        {
            button.setText(R.string.get_verification_code);
            button.setBackgroundResource(R.drawable.button_positive_bg);
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            TextView guide = button;
            String text = millisUntilFinished / 1000L + "s";
            guide.setText(text);
        }
    }
