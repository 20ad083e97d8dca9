package com.youzan.cashier.tablecard.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.inputfilter.LengthOfMixStringFilter;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.AddTableCard;
import com.youzan.cashier.core.rxbus.event.BindTableCardSuccess;
import com.youzan.cashier.tablecard.R;
import com.youzan.cashier.tablecard.common.presenter.BindTableCardPresenter;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;

/**
 * 绑定扫到的桌牌码（TABLE_CARD_CODE）到本店，并给桌牌起名
 */
public class BindTableCardActivity extends AbsBackActivity implements ITableCardContract.IBindTableCardView {

    private BindTableCardPresenter presenter;
    private EditText aliasEditText;
    private String code;

    @Override
    protected IPresenter createPresenter() {
        presenter = new BindTableCardPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_simple_input;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.table_card_bind_title);
        code = getIntent().getStringExtra("TABLE_CARD_CODE");
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.intent_error);
            finish();
            return;
        }
        aliasEditText = (EditText) findViewById(R.id.input_editText);
        aliasEditText.setFilters(new InputFilter[] { new LengthOfMixStringFilter(this, 16) });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            if (aliasEditText.getText().toString().length() <= 0) {
                ToastUtil.show(R.string.table_card_update_empty_error);
            } else {
                presenter.bindTableCard(code, aliasEditText.getText().toString());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBindSuccess(TableCard tableCard) {
        RxBus.getInstance().post(new AddTableCard(tableCard.code));
        RxBus.getInstance().post(new BindTableCardSuccess(true));
        finish();
    }

    @NonNull
    @Override
    public android.content.Context getContext() {
        return this;
    }
}
