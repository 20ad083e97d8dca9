package com.youzan.cashier.tablecard.ui;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TableCardUpdateActivityTest {

    @Test
    public void failedRenameKeepsTheScreenAndTheOldName() throws Exception {
        SignedInServer.signIn();
        List<ChangeTableCard> changes = new ArrayList<>();
        RxBus.getInstance().observe(ChangeTableCard.class).subscribe(changes::add);
        TableCard card = new TableCard();
        card.code = "T404";
        card.alias = "二号桌";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableCardUpdateActivity.class);
        intent.putExtra("TABLE_CARD_MODEL", card);
        TableCardUpdateActivity update = Robolectric.buildActivity(TableCardUpdateActivity.class, intent).setup().get();
        ((EditText) update.findViewById(R.id.input_editText)).setText("吧台");
        update.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        SignedInServer.waitFor(() -> "桌牌不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(update.isFinishing());
        assertTrue(changes.isEmpty());
        assertEquals("二号桌", card.alias);
    }
}
