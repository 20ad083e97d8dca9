/*
 * Lets the user rename a table card's alias. The card arrives as a parcelable intent extra and the
 * input is pre-filled with its alias. Tapping save asks TableCardEditPresenter to edit the card by
 * its code. The presenter reports back through the ITableCardEditView callbacks, and on success
 * the new alias is written into the same TableCard, posted on RxBus and the screen closes.
 */
package com.youzan.cashier.tablecard.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.ClearableEditText;
import com.youzan.cashier.base.widget.inputfilter.LengthOfMixStringFilter;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChangeTableCard;
import com.youzan.cashier.tablecard.R;
import com.youzan.cashier.tablecard.common.presenter.TableCardEditPresenter;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;

public class TableCardUpdateActivity extends AbsBackActivity implements ITableCardContract.ITableCardEditView {

    @BindView(R.id.input_editText) ClearableEditText mInputET;

    private TableCardEditPresenter presenter;
    private TableCard tableCard;

    /**
     * Keeps its own typed reference to the presenter so the save handler can call editTableCard;
     * the view is attached before the presenter is handed to the base class.
     */
    @Override protected IPresenter createPresenter() {
        presenter = new TableCardEditPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override public int getContentLayoutId() {
        return R.layout.activity_simple_input;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.table_card_update_title);
        tableCard = getIntent().getParcelableExtra("TABLE_CARD_MODEL");
        // A card without a code cannot be edited, so the screen closes at once; returning here
        // skips the input setup below.
        if (tableCard == null || TextUtils.isEmpty(tableCard.code)) {
            ToastUtil.show(R.string.intent_error);
            finish();
            return;
        }
        mInputET.setFilters(new InputFilter[] { new LengthOfMixStringFilter(getContext(), 16) });
        if (!TextUtils.isEmpty(tableCard.alias)) {
            mInputET.setText(tableCard.alias);
            mInputET.setSelection(mInputET.length());
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item triggers an edit, and only when isAliasChanged approves the input;
        // the base class still handles every item afterwards.
        if (item.getItemId() == R.id.save && isAliasChanged()) {
            presenter.editTableCard(tableCard.code, mInputET.getText().toString());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only for non-empty text that differs from the current alias. With alias "A1",
     * input "" shows an error, "A1" closes the screen without a request, and "B2" returns true.
     */
    private boolean isAliasChanged() {
        if (mInputET.getText().toString().length() <= 0) {
            ToastUtil.show(R.string.table_card_update_empty_error);
        } else if (mInputET.getText().toString().equals(tableCard.alias)) {
            finish();
        } else {
            return true;
        }
        return false;
    }

    // region ITableCardContract.ITableCardEditView
    @Override public void onEditSuccess() {
        // Updates the shared card object before posting it, so listeners of ChangeTableCard see
        // the new alias.
        tableCard.alias = mInputET.getText().toString();
        RxBus.getInstance().post(new ChangeTableCard(tableCard));
        finish();
    }

    @Override public void onEditFailed(String errorMsg) {
    }

    public void onLoadingChanged(boolean onLoading) {
    }

    @Override public @NonNull Context getContext() {
        return this;
    }

    // endregion ITableCardContract.ITableCardEditView
}
