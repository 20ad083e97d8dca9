package com.youzan.cashier.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.RemoteApi;
import com.youzan.cashier.member.common.service.MemberCardDetailTask;
import com.youzan.cashier.member.common.ui.SyncWeixinCardFragment;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * 会员卡管理（//scrm/member/membercardlist）：店铺的会员卡列表，新建会员卡，微信会员卡同步
 */
public class MemberCardManageActivity extends AbsBackActivity {

    TextView mAddMemberCard;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int getContentLayoutId() {
        return R.layout.member_activity_card_manage;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.member_card_list_container, MemberCardManageFragment.newInstance())
                    .commit();
        }
        findViewById(R.id.member_card_list_sync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncWeixinCard();
            }
        });
    }

    void addMemberCard() {
        startActivity(new Intent(this, MemberCardAddActivity.class));
    }

    /**
     * the WeChat member-card sync: its guide (on to //syncard/service) until the shop has applied, then the notice
     */
    void syncWeixinCard() {
        subscriptions.add(new MemberCardDetailTask().isCardServiceEnabled().subscribe(new NetProgressSubscriber<Boolean>(this) {
            @Override
            public void onNext(Boolean enabled) {
                if (enabled) {
                    new SyncWeixinCardFragment().show(getSupportFragmentManager(), "SyncWeixinCard");
                } else {
                    RemoteApi.showSyncCardGuide(getSupportFragmentManager());
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }
}
