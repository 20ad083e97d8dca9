package com.youzan.cashier.tablecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChangeTableCard;
import com.youzan.cashier.tablecard.R;
import com.youzan.cashier.tablecard.common.presenter.TableCardListPresenter;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 一张桌牌（TABLE_CARD_CODE）：桌牌名与桌牌码，点桌牌名可改名
 */
public class TableCardDetailActivity extends AbsBackActivity implements ITableCardContract.ITableCardListView {

    private TableCardListPresenter presenter;
    private ListItemTextView aliasItem;
    private ListItemTextView codeItem;
    private TableCard tableCard;
    private String code;
    private Subscription changeSubscription;

    @Override
    protected IPresenter createPresenter() {
        presenter = new TableCardListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.tablecard_activity_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.table_card_detail_title);
        code = getIntent().getStringExtra("TABLE_CARD_CODE");
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.intent_error);
            finish();
            return;
        }
        aliasItem = (ListItemTextView) findViewById(R.id.table_card_detail_alias);
        codeItem = (ListItemTextView) findViewById(R.id.table_card_detail_code);
        aliasItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tableCard != null) {
                    Intent intent = new Intent(TableCardDetailActivity.this, TableCardUpdateActivity.class);
                    intent.putExtra("TABLE_CARD_MODEL", tableCard);
                    startActivity(intent);
                }
            }
        });
        changeSubscription = RxBus.getInstance().observe(ChangeTableCard.class).subscribe(new Action1<ChangeTableCard>() {
            @Override
            public void call(ChangeTableCard event) {
                if (code.equals(event.tableCard.code)) {
                    showTableCard(event.tableCard);
                }
            }
        });
        presenter.loadTableCards();
    }

    @Override
    protected void onDestroy() {
        if (changeSubscription != null) {
            changeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void showTableCards(List<TableCard> tableCards) {
        for (TableCard card : tableCards) {
            if (code.equals(card.code)) {
                showTableCard(card);
            }
        }
    }

    private void showTableCard(TableCard card) {
        tableCard = card;
        aliasItem.setHint(card.alias);
        codeItem.setHint(card.code);
    }

    @NonNull
    @Override
    public android.content.Context getContext() {
        return this;
    }
}
