package com.youzan.cashier.member.ui;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.core.http.entity.WeChatCategoryList;
import com.youzan.cashier.member.R;
import com.youzan.cashier.syncard.common.service.SyncCardServiceTask;
import com.youzan.cashier.syncard.ui.SyncCardServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberCardManageActivityTest {

    @Before
    public void setUp() throws Exception {
        signIn();
        ShopInfo shop = new ShopInfo();
        shop.setBid("10001");
        BaseSharedPreferences.getInstance().put("shop_info", shop);
    }

    private static String textIn(RecyclerView rows, int position, int id) {
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void newCardJoinsTheListAndDisappearsWhenDeleted() throws Exception {
        MemberCardManageActivity manage = Robolectric.buildActivity(MemberCardManageActivity.class).setup().get();
        final RecyclerView rows = manage.findViewById(R.id.list_view);
        manage.findViewById(R.id.member_card_list_add).performClick();

        final MemberCardAddActivity add = Robolectric.buildActivity(MemberCardAddActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.member_card_add_name)).setText("金卡");
        ((EditText) add.findViewById(R.id.member_card_add_discount)).setText("8.5");
        add.findViewById(R.id.member_card_add_save).performClick();
        waitFor(add::isFinishing);

        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("金卡", textIn(rows, 0, R.id.member_card_name));
        assertEquals("8.5", textIn(rows, 0, R.id.member_card_discount));
        rows.getChildAt(0).findViewById(R.id.member_card_qrcode).performClick(); // the card's QR code to take it
        waitFor(() -> manage.getSupportFragmentManager().findFragmentByTag("SendMCDialogFragment") != null);
        ImageView qr = ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("SendMCDialogFragment"))
                .getDialog().findViewById(R.id.qr_dialog_qr_image);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap() != null);
        assertEquals(200, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("SendMCDialogFragment")).dismiss();

        rows.getChildAt(0).performClick();
        ActivityController<MemberCardDetailActivity> detail = Robolectric.buildActivity(MemberCardDetailActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup();
        final MemberCardDetailActivity card = detail.get();
        waitFor(() -> "金卡".equals(((TextView) card.findViewById(R.id.member_card_name)).getText().toString()));
        card.findViewById(R.id.member_card_detail_delete).performClick();
        waitFor(card::isFinishing);
        waitFor(() -> rows.getChildCount() == 0);
    }

    @Test
    public void syncEntryGuidesToTheServiceUntilAnApplicationWithAnUploadedLetterIsIn() throws Exception {
        final MemberCardManageActivity manage = Robolectric.buildActivity(MemberCardManageActivity.class).setup().get();
        manage.findViewById(R.id.member_card_list_sync).performClick();
        waitFor(() -> manage.getSupportFragmentManager().findFragmentByTag("SyncCardGuide") != null);
        ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("SyncCardGuide")).getDialog()
                .findViewById(com.youzan.cashier.syncard.R.id.syncard_dialog_guide_btn).performClick();
        assertEquals(SyncCardServiceActivity.class.getName(),
                shadowOf(manage).getNextStartedActivity().getComponent().getClassName());

        // the application's authorization letter, a local picture, goes up to the upload host
        File letter = File.createTempFile("letter", ".jpg");
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 13, 10, 0, 45, 45, (byte) 0xFF, (byte) 0xD9};
        Files.write(letter.toPath(), picture);
        SyncCardServiceTask task = new SyncCardServiceTask();
        WeChatCategoryList categories = await(task.fetchWeChatCategories());
        SyncCardInfo info = new SyncCardInfo();
        info.protocolUrl = letter.getPath();
        info.primaryCategoryId = categories.primaryCategory.get(0).categoryId;
        info.secondCategoryId = categories.primaryCategory.get(0).childCategories.get(0).categoryId;
        info.protocolEndTime = System.currentTimeMillis() / 1000 + 365 * 24 * 3600;
        await(task.uploadProtocolAndSubmit(info));
        String url = await(task.fetchSyncCardInfo()).protocolUrl;
        assertArrayEquals(picture, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());

        manage.findViewById(R.id.member_card_list_sync).performClick();
        waitFor(() -> manage.getSupportFragmentManager().findFragmentByTag("SyncWeixinCard") != null);
    }
}
