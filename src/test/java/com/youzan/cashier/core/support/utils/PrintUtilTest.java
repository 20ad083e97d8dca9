package com.youzan.cashier.core.support.utils;

import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.support.model.OrderMemberInfo;
import com.youzan.cashier.core.support.model.OrderModel;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.bean.PrintInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrintUtilTest {

    /** the receipt as an 80 mm ESC printer lays it out, one trimmed line per printed line */
    private static List<String> render(List<PrintInfoList> pages) throws Exception {
        List<String> lines = new ArrayList<>();
        for (PrintInfoList page : pages) {
            for (IPrintItem item : page.items) {
                String text = new String(item.toPrintBytes(IPrinter.PagerType.PAGER_WIDTH_80, Sprt80Printer.class,
                        page.format, IPrinter.Protocol.ESC), "GB2312");
                for (String line : text.split("\n")) {
                    lines.add(line.trim());
                }
            }
        }
        return lines;
    }

    private static boolean hasLineStartingWith(List<String> lines, String prefix) {
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void saleReceiptShowsDiscountRoundingAndMaskedMember() throws Exception {
        SaleItems item = new SaleItems();
        item.productName = "Rice";
        item.casePrice = 402;
        item.amount = 2500;
        item.productType = 10;
        item.unit = "kg";
        OrderModel order = new OrderModel();
        order.orderType = 1;
        order.orderNo = "E1";
        order.products = Collections.singletonList(item);
        order.productNum = 1;
        order.balanceDue = 1205;
        order.discountInfo = "满减¥2";
        order.discount = 200;
        order.payment = 1005;
        order.roundedTo = 1000;
        order.customerMoney = 1000;
        order.member = new OrderMemberInfo();
        order.member.name = "张三丰";
        order.member.mobile = "13812345678";
        order.member.earnedPoints = 10;

        List<String> lines = render(PrintUtil.buildOrderReceipt(order));

        assertTrue(lines.toString(), lines.contains("Rice"));
        assertTrue(lines.toString(), hasLineStartingWith(lines, "￥4.02/kg"));
        assertTrue(lines.toString(), lines.get(lines.indexOf("Rice") + 1).endsWith("￥10.05"));
        assertTrue(lines.contains("合    计：￥12.05"));
        assertTrue(lines.contains("优惠方式：满减￥2"));
        assertTrue(lines.contains("优    惠：￥-2.00"));
        assertTrue(lines.contains("应    付：￥10.00"));
        assertTrue(lines.contains("抹    零：￥0.05"));
        assertFalse(hasLineStartingWith(lines, "找    零"));
        assertTrue(lines.contains("支付方式：无"));
        assertTrue(hasLineStartingWith(lines, "会    员："));
        assertFalse(lines.toString().contains("张三丰"));
        assertFalse(lines.toString().contains("13812345678"));
        assertTrue(lines.contains("本次积分:10"));
        assertFalse(hasLineStartingWith(lines, "累计积分"));
    }

    @Test
    public void cashRefundReceiptNamesTheSourceOrderAndRefundWay() throws Exception {
        OrderModel refund = new OrderModel();
        refund.orderType = 2;
        refund.sourceOrderNo = "E7";
        refund.refundAmount = 500;
        refund.refundType = 1;
        refund.bankAccountName = "微信";

        List<String> lines = render(PrintUtil.buildOrderReceipt(refund));

        assertTrue(lines.contains("退款单"));
        assertTrue(lines.contains("关联单号：E7"));
        assertTrue(lines.contains("退款金额：￥5.00"));
        assertFalse(hasLineStartingWith(lines, "未退金额"));
        assertTrue(lines.contains("退款方式：现金"));
    }

    @Test
    public void aShortMemberCardNumberIsMaskedOnTheReceipt() throws Exception {
        OrderModel order = new OrderModel();
        order.orderType = 1;
        order.orderNo = "E1";
        order.member = new OrderMemberInfo();
        order.member.cardNo = "888";

        List<String> lines = render(PrintUtil.buildOrderReceipt(order));

        assertTrue(lines.toString(), lines.contains("卡    号：88*"));
    }

    @Test
    public void bankSlipMarksCardEntryAndReprint() throws Exception {
        PrintInfo slip = new PrintInfo();
        slip.setMerchantName("Main Street");
        slip.setCardNo("622202******1234");
        slip.setCardType(GetCardType.contactIC);
        slip.setTransType("消费(SALE)");
        slip.setAmount("12.00");
        slip.setArqc("A1B2");

        List<String> merchantCopy = render(PrintUtil.buildCardReceipt(slip, false, false));
        assertTrue(merchantCopy.contains("商户存根"));
        assertTrue(merchantCopy.contains("卡号(CARD NUMBER)：622202******1234  /I"));
        assertTrue(merchantCopy.contains("ARQC：A1B2"));
        assertFalse(hasLineStartingWith(merchantCopy, "发卡行"));
        assertFalse(merchantCopy.contains("重打印交易凭条"));

        slip.setReprint(true);
        List<String> reprint = render(PrintUtil.buildCardReceipt(slip, false, true));
        assertTrue(reprint.contains("持卡人存根"));
        assertTrue(reprint.contains("卡号(CARD NUMBER)：622202******1234  /X"));
        assertTrue(reprint.contains("重打印交易凭条"));
    }
}
