package com.youzan.cashier.member.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.MemberAddSuccess;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberAddPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberAddContract;

import java.util.List;

/**
 * 新增会员：输入手机号，成为会员后进入会员详情
 */
public class MemberAddActivity extends AbsBackActivity implements IMemberAddContract.IMemberAddView {

    private MemberAddPresenter presenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.member_activity_member_add;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberAddPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText mobileInput = (EditText) findViewById(R.id.member_add_mobile);
        findViewById(R.id.member_add_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addMember(mobileInput.getText().toString().trim());
            }
        });
    }

    @Override
    public void showMember(Member member) {
        showMemberWithCards(member, null);
    }

    @Override
    public void showMemberWithCards(Member member, @Nullable List<MemberPrivateCard> cardList) {
        RxBus.getInstance().post(new MemberAddSuccess());
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        startActivityWithExtras(MemberDetailActivity.class, bundle);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
