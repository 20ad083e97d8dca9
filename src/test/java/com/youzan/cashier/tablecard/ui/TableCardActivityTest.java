package com.youzan.cashier.tablecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChangeTableCard;
import com.youzan.cashier.tablecard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TableCardActivityTest {

    private static void save(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.input_editText)).setText(text);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save));
    }

    @Test
    public void boundCardIsRenamedAndListed() throws Exception {
        SignedInServer.signIn();
        ShopInfo shop = new ShopInfo();
        shop.setBid("10001");
        BaseSharedPreferences.getInstance().put("shop_info", shop);
        List<ChangeTableCard> changes = new ArrayList<>();
        RxBus.getInstance().observe(ChangeTableCard.class).subscribe(changes::add);

        Intent bindIntent = new Intent(RuntimeEnvironment.getApplication(), BindTableCardActivity.class);
        bindIntent.putExtra("TABLE_CARD_CODE", "T001");
        BindTableCardActivity bind = Robolectric.buildActivity(BindTableCardActivity.class, bindIntent).setup().get();
        save(bind, "一号桌");
        SignedInServer.waitFor(bind::isFinishing);

        TableCard card = new TableCard();
        card.code = "T001";
        card.alias = "一号桌";
        Intent updateIntent = new Intent(RuntimeEnvironment.getApplication(), TableCardUpdateActivity.class);
        updateIntent.putExtra("TABLE_CARD_MODEL", card);
        TableCardUpdateActivity update = Robolectric.buildActivity(TableCardUpdateActivity.class, updateIntent).setup().get();
        save(update, "窗边");
        SignedInServer.waitFor(update::isFinishing);
        SignedInServer.waitFor(() -> changes.size() == 1);
        assertEquals("窗边", changes.get(0).tableCard.alias);

        TableCardActivity list = Robolectric.buildActivity(TableCardActivity.class).setup().get();
        RecyclerView cards = list.findViewById(R.id.table_card_list);
        SignedInServer.waitFor(() -> cards.getChildCount() == 1);
        assertEquals("窗边", ((TextView) cards.getChildAt(0).findViewById(R.id.table_card_alias)).getText().toString());
        assertEquals("T001", ((TextView) cards.getChildAt(0).findViewById(R.id.table_card_code)).getText().toString());
    }
}
