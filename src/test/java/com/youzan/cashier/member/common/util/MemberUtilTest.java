package com.youzan.cashier.member.common.util;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MemberUtilTest {

    @Test
    public void rightsTextsCarryTheDiscountAndThePoints() {
        MemberCardAddEntity card = new MemberCardAddEntity();
        card.rights = new ArrayList<>();
        MemberCardAddEntity.RightsBean points = MemberUtil.createRights(4, null);
        points.rightsValue.points.points = 100;
        MemberCardAddEntity.RightsBean discount = MemberUtil.createRights(2, null);
        discount.rightsValue.discount.discount = 85;
        card.rights.add(points);
        card.rights.add(discount);

        assertEquals("8.5折\n送100积分", MemberUtil.getRightsText(RuntimeEnvironment.getApplication(), card));
    }
}
