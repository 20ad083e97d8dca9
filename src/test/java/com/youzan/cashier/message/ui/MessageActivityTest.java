package com.youzan.cashier.message.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.provider.table.Message;
import com.youzan.cashier.message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void messagesAreListedCachedAndMarkedRead() throws Exception {
        SignedInServer.signIn()
                .addMessage(SignedInServer.MOBILE, "到账通知", "收款 12.00 元")
                .addMessage(SignedInServer.MOBILE, "系统公告", "今晚升级");

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.message_list);
        SignedInServer.waitFor(() -> list.getChildCount() == 2);

        assertEquals("系统公告", ((TextView) list.getChildAt(0).findViewById(R.id.message_item_title)).getText().toString());
        List<Message> cached = BaseApplication.getInstance().getSession().getMessageDao().loadAll();
        assertEquals(2, cached.size());

        list.getChildAt(0).performClick();
        SignedInServer.waitFor(() -> list.getChildAt(0).findViewById(R.id.message_item_unread).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.message_item_unread).getVisibility());
    }
}
