package com.youzan.cashier.core.widget.item;

import android.view.View;

class ItemPositiveViewClosure implements View.OnClickListener {

    ItemPositiveView positiveView;

    ItemPositiveViewClosure(ItemPositiveView positiveView) {
        this.positiveView = positiveView;
    }

    @Override
    public void onClick(View v) {
        if (positiveView.listener != null) {
            positiveView.listener.onClick();
        }
    }

}
