package com.youzan.cashier.member.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateMemberCardList;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberCardAddEditPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardAddEditContract;

import java.util.ArrayList;

/**
 * 新建会员卡：卡名与折扣（如 8.5 折）
 */
public class MemberCardAddActivity extends AbsBackActivity implements IMemberCardAddEditContract.IMemberCardAddEditView {

    private MemberCardAddEditPresenter presenter;
    private EditText nameInput;
    private EditText discountInput;

    @Override
    public int getContentLayoutId() {
        return R.layout.member_activity_card_add;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberCardAddEditPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameInput = (EditText) findViewById(R.id.member_card_add_name);
        discountInput = (EditText) findViewById(R.id.member_card_add_discount);
        findViewById(R.id.member_card_add_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberCardAddEntity card = buildCard();
                if (card != null) {
                    presenter.addCard(card);
                }
            }
        });
    }

    private MemberCardAddEntity buildCard() {
        MemberCardAddEntity card = new MemberCardAddEntity();
        card.name = nameInput.getText().toString().trim();
        card.rights = new ArrayList<>();
        String discount = discountInput.getText().toString().trim();
        if (!TextUtils.isEmpty(discount)) {
            float discountValue;
            try {
                discountValue = Float.parseFloat(discount);
            } catch (NumberFormatException e) {
                return null;
            }
            MemberCardAddEntity.RightsBean right = new MemberCardAddEntity.RightsBean();
            right.rightsType = 2;
            right.isAvailable = 1;
            right.rightsValue = new MemberCardAddEntity.RightsBean.RightsValueBean();
            right.rightsValue.discount = new MemberCardAddEntity.RightsBean.RightsValueBean.DiscountBean();
            right.rightsValue.discount.discount = Math.round(discountValue * 10);
            card.rights.add(right);
        }
        return card;
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        if (enabled) {
            RxBus.getInstance().post(new UpdateMemberCardList());
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
