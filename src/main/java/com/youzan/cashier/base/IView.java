package com.youzan.cashier.base;

import android.content.Context;

public interface IView {

    Context getContext();

    default void showLoading(boolean show) {
    }

    default void setRefreshing(boolean refreshing) {
    }

    default void setLoading(boolean loading) {
    }
}
