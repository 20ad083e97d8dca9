package com.youzan.cashier.member.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.OperationMemberCardList;
import com.youzan.cashier.core.widget.member.MemberCardView;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberCardDetailPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardDetailContract;
import com.youzan.cashier.member.common.util.MemberUtil;

/**
 * 会员卡详情：卡面与权益；禁用、启用（操作 2、1）与删除（操作 5）
 */
public class MemberCardDetailActivity extends AbsBackActivity implements IMemberCardDetailContract.IMemberCardDetailView {

    private MemberCardDetailPresenter presenter;
    private MemberCardAddEntity card;
    private MemberCardView cardView;
    private TextView rightsText;

    @Override
    public int getContentLayoutId() {
        return R.layout.member_activity_card_detail;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberCardDetailPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardView = (MemberCardView) findViewById(R.id.member_card_detail_card);
        rightsText = (TextView) findViewById(R.id.member_card_detail_rights);
        card = getIntent().getParcelableExtra("member_card_detail");
        findViewById(R.id.member_card_detail_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.disableCard(card.cardAlias, 2);
            }
        });
        findViewById(R.id.member_card_detail_enable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.enableCard(card.cardAlias, 1);
            }
        });
        findViewById(R.id.member_card_detail_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteCard(card.cardAlias, 5);
            }
        });
        presenter.loadCardDetail(card.cardAlias);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showCardDetail(MemberCardAddEntity entity) {
        card = entity;
        cardView.setName(entity.name);
        cardView.setCardTypeName(entity.termsShowText);
        cardView.setQRCodeVisible(false);
        rightsText.setText(MemberUtil.getRightsText(this, entity));
    }

    private void postOperation(int operationType) {
        OperationMemberCardList operation = new OperationMemberCardList();
        operation.operationType = operationType;
        operation.cardId = card.id;
        RxBus.getInstance().post(operation);
    }

    @Override
    public void onCardEnabled() {
        postOperation(1);
    }

    @Override
    public void onCardDisabled() {
        postOperation(2);
    }

    @Override
    public void onCardDeleted() {
        postOperation(5);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
