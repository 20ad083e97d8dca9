package com.youzan.cashier.tablecard.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChangeTableCard;
import com.youzan.cashier.tablecard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TableCardActivityTest {

    private final List<ChangeTableCard> changes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SignedInServer.signIn();
        RxBus.getInstance().observe(ChangeTableCard.class).subscribe(changes::add);
    }

    private static void save(android.app.Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.input_editText)).setText(text);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save));
    }

    private static Intent intent(Class<?> screen, String extra, android.os.Parcelable model, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (model != null) {
            intent.putExtra(extra, model);
        } else {
            intent.putExtra(extra, code);
        }
        return intent;
    }

    @Test
    public void boundCardIsRenamedAndListed() throws Exception {
        BindTableCardActivity bind = Robolectric.buildActivity(BindTableCardActivity.class,
                intent(BindTableCardActivity.class, "TABLE_CARD_CODE", null, "T001")).setup().get();
        save(bind, "一号桌");
        SignedInServer.waitFor(bind::isFinishing);

        TableCard card = new TableCard();
        card.code = "T001";
        card.alias = "一号桌";
        TableCardUpdateActivity update = Robolectric.buildActivity(TableCardUpdateActivity.class,
                intent(TableCardUpdateActivity.class, "TABLE_CARD_MODEL", card, null)).setup().get();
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

    @Test
    public void failedRenameKeepsTheScreenAndTheOldName() throws Exception {
        TableCard card = new TableCard();
        card.code = "T404";
        card.alias = "二号桌";
        TableCardUpdateActivity update = Robolectric.buildActivity(TableCardUpdateActivity.class,
                intent(TableCardUpdateActivity.class, "TABLE_CARD_MODEL", card, null)).setup().get();
        save(update, "吧台");
        SignedInServer.waitFor(() -> "桌牌不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(update.isFinishing());
        assertTrue(changes.isEmpty());
        assertEquals("二号桌", card.alias);
    }
}
