package com.youzan.cashier.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    public static class NoticeDialog extends BaseDialogFragment {
        final AbsBackActivityTest.RecordingPresenter presenter = new AbsBackActivityTest.RecordingPresenter();
        View content;

        @Override
        protected int getLayoutId() {
            return com.youzan.cashier.core.R.layout.activity_abs_back;
        }

        @Override
        protected IPresenter createPresenter() {
            return presenter;
        }

        @Override
        protected Dialog createDialog(View view) {
            content = view;
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(view);
            return dialog;
        }
    }

    @Test
    public void showsTheInflatedLayoutAndReleasesThePresenter() {
        AbsBackActivityTest.initAppHolder();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NoticeDialog fragment = new NoticeDialog();
        fragment.show(activity.getSupportFragmentManager(), "notice");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.getDialog().isShowing());
        assertSame(fragment.content, fragment.getDialog().findViewById(com.youzan.cashier.core.R.id.activity_abs_back_toolbar).getParent());
        assertFalse(fragment.presenter.detached);

        fragment.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.presenter.detached);
    }
}
