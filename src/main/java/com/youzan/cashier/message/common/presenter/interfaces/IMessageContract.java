package com.youzan.cashier.message.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.provider.table.Message;

import java.util.List;

public interface IMessageContract {

    interface IMessageView extends IView {

        void markRead(List<String> ids, int position);

        void showEmpty();

        void showMessages(List<Message> messages, boolean refresh);

        void showNetError();
    }

    interface IMessagePresenter extends IPresenter<IMessageView> {
    }
}
