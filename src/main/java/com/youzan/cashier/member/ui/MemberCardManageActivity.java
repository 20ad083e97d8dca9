package com.youzan.cashier.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.member.R;

/**
 * 会员卡管理（//scrm/member/membercardlist）：店铺的会员卡列表，新建会员卡
 */
public class MemberCardManageActivity extends AbsBackActivity {

    TextView mAddMemberCard;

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
    }

    void addMemberCard() {
        startActivity(new Intent(this, MemberCardAddActivity.class));
    }
}
