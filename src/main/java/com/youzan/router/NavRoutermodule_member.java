package com.youzan.router;

import com.youzan.cashier.member.ui.MemberCardManageActivity;
import com.youzan.cashier.member.ui.MemberDetailActivity;
import com.youzan.cashier.member.ui.MemberListActivity;
import com.youzan.cashier.member.ui.MemberPointsListActivity;

public final class NavRoutermodule_member {
  public static final void registerNavigations() {
    Navigator.registerMapping("//scrm/member/list", MemberListActivity.class);
    Navigator.registerMapping("//scrm/member/search", MemberListActivity.class);
    Navigator.registerMapping("//scrm/member/detail", MemberDetailActivity.class);
    Navigator.registerMapping("//scrm/member/pointlist", MemberPointsListActivity.class);
    Navigator.registerMapping("//scrm/member/membercardlist", MemberCardManageActivity.class);
  }
}
