/*
 * Turns cashier data into lists of PrintInfoList blocks for a receipt printer; each block is a
 * Format plus IPrintItem rows and divider lines. buildPrintPages makes one small label page per
 * product unit from an OrderModel, assembling each page in buildItemPage from buildProductRow,
 * buildDetailRow and buildOrderInfoRow. buildOrderReceipt builds a single block for a sale,
 * refund, return or recharge order and chooses its sections by orderType. buildCardReceipt lays
 * out a bank-card slip from a payment channel PrintInfo. isNonZeroAmount is the shared test that
 * hides rows whose value is empty, unparseable or zero, and every method is static with no state
 * kept between calls.
 */
package com.youzan.cashier.core.support.utils;

import android.text.TextUtils;

import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.support.model.OrderModel;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.DivideItem;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.RowItem;
import com.youzan.cashier.support.utils.AmountUtil;
import com.youzan.cashier.support.utils.DateUtil;
import com.youzan.cashier.support.utils.StringUtil;
import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.bean.PrintInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 打印工具类
 */
public class PrintUtil {

    /**
     * One-column row holding only the product name, with span 2 so the text can take the width of
     * two columns; it is the first row of every label page.
     */
    private static IPrintItem buildProductRow(SaleItems product) {
        return new RowItem()
                .addColumn(new ColumnItem(product.productName,
                        new ColumnItem.ColumnFormat().setSpan(2).setAlignment(0)));
    }

    /**
     * Returns one page per printed label, each page being the single-block list from
     * buildItemPage; a null order yields an empty list instead of an exception.
     */
    public static List<List<PrintInfoList>> buildPrintPages(OrderModel order) {
        List<List<PrintInfoList>> printPages = new ArrayList<>();
        if (order != null) {
            for (SaleItems product : order.products) {
                // Weighed items print once; other items print as many labels as the integer parsed
                // from formatYuanFromLi(product.amount), so an amount that formats to "3" gives
                // three identical pages.
                int count = product.isWeighType() ? 1 : Integer.valueOf(com.youzan.cashier.core.util.AmountUtil.formatYuanFromLi(product.amount));
                // Multiplying by one leaves casePrice unchanged, so each label shows the unit case
                // price: casePrice 1250 is passed as "1250" to formatCentsToYuan, not a line
                // total.
                BigDecimal saleAmount = new BigDecimal("1").multiply(new BigDecimal(product.casePrice));
                for (int i = 0; i < count; i++) {
                    List<PrintInfoList> printInfoLists = buildItemPage(order, product,
                            AmountUtil.formatCentsToYuan(String.valueOf(saleAmount.longValue())));
                    printPages.add(printInfoLists);
                }
            }
        }
        return printPages;
    }

    /**
     * Builds the page for one label: a list holding one PrintInfoList with a default Format and
     * three rows in fixed order, product name, detail text, then shop name.
     */
    private static List<PrintInfoList> buildItemPage(OrderModel order,
                                                     SaleItems product,
                                                     String amount) {
        List<PrintInfoList> pageItems = new ArrayList<>();
        PrintInfoList pageItem = new PrintInfoList();
        List<IPrintItem> rows = new ArrayList<>();
        rows.add(buildProductRow(product));
        rows.add(buildDetailRow(order, product, amount));
        rows.add(buildOrderInfoRow(order));
        pageItem.items = rows;
        pageItem.format = new Format();
        pageItems.add(pageItem);
        return pageItems;
    }

    /**
     * Produces five blocks in print order: slip title, copy label, merchant and transaction
     * fields, remark, and signature area. Each block carries its own Format, so alignment and line
     * spacing change between blocks rather than between rows. Optional fields are added only when
     * their getter returns non-null.
     */
    public static List<PrintInfoList> buildCardReceipt(PrintInfo printInfo, boolean isReprint, boolean isCardHolderCopy) {
        List<PrintInfoList> items = new ArrayList<>();

        PrintInfoList headInfoList = new PrintInfoList();
        headInfoList.format = new Format().setAlign(3).setLineSpacing(1);
        headInfoList.items = new ArrayList<>();
        headInfoList.items.add(new RowItem().addColumn(new ColumnItem("POS签购单", null)));
        items.add(headInfoList);

        PrintInfoList copyTypePrintInfoList = new PrintInfoList();
        copyTypePrintInfoList.format = new Format().setAlign(1).setLineSpacing(2);
        copyTypePrintInfoList.items = new ArrayList<>();
        // isCardHolderCopy selects the cardholder stub caption; false selects the merchant stub
        // caption, and the rest of the slip is the same either way.
        copyTypePrintInfoList.items.add(new RowItem().addColumn(new ColumnItem(isCardHolderCopy ? "持卡人存根" : "商户存根", null)));
        copyTypePrintInfoList.items.add(new DivideItem(" "));
        items.add(copyTypePrintInfoList);

        // 商户信息
        PrintInfoList merchantInfoList = new PrintInfoList();
        merchantInfoList.format = new Format().setAlign(0).setLineSpacing(0);
        merchantInfoList.items = new ArrayList<>();
        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("商户名称(MERCHANT NAME)：" + printInfo.getMerchantName(), null)));
        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("商户编号(MERCHANT NO)：" + printInfo.getMerchantNo(), null)));
        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("终端编号(TERMINAL NO)：" + printInfo.getTerminalNo(), null)));

        // A space DivideItem separates the merchant identity rows from the card and transaction
        // rows that follow in the same block.
        merchantInfoList.items.add(new DivideItem(" "));

        // 卡片信息
        if (printInfo.getCardNo() != null) {
            String signType = "";
            if (printInfo.isReprint()) {
                signType = "  /X";
            } else if (printInfo.getCardType() != null) {
                GetCardType getCardType = printInfo.getCardType();

                switch (getCardType) {
                    case contactlessIC:
                        signType = "  /C";
                        break;
                    case contactIC:
                        signType = "  /I";
                        break;
                    case swipe:
                        signType = "  /S";
                        break;
                    default:
                        break;
                }
            }

            merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("卡号(CARD NUMBER)：" + printInfo.getCardNo() + signType, null)));
        }
        // Issuer and acquirer rows are printed as a pair, both gated on the issuer number alone.
        if (printInfo.getIssuerNo() != null) {
            merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("发卡行(ISS NO)：" + printInfo.getIssuerNo(), null)));
            merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("收单行号(ACQ NO)：" + printInfo.getAcquirerNo(), null)));
        }
        // Transaction type, batch number and voucher number always print; the authorization code
        // only when present.
        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("交易类型(TRANS TYPE)：" + printInfo.getTransType(), null)));
        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("批次号(BATCH NO)：" + printInfo.getBatchNo(), null)));
        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("凭证号(VOUCHER NO)：" + printInfo.getVoucherNo(), null)));
        if (printInfo.getAuthNo() != null) {
            merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("授权码(AUTH NO)：" + printInfo.getAuthNo(), null)));
        }
        merchantInfoList.items.add(new DivideItem(" "));

        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("日期/时间(DATE/TIME)：" + printInfo.getDateTime(), null)));
        // The expiry date is nested under the reference number check, so it never prints without a
        // reference number.
        if (printInfo.getReferNo() != null) {
            merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("检索参考号(REFER NO)：" + printInfo.getReferNo(), null)));
            if (printInfo.getExpiryDate() != null) {
                merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("有效期(EXP DATE)：" + printInfo.getExpiryDate(), null)));
            }
        }

        // Amount, refund amount, total and original order number each print only when non-null, so
        // a slip can carry any combination of them; the three money rows are prefixed with RMB.
        if (printInfo.getAmount() != null) {
            merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("交易金额(AMOUNT)：RMB " + printInfo.getAmount(), null)));
        }
        if (printInfo.getRefundAmount() != null) {
            merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("退款金额(VOID AMOUNT)：RMB " + printInfo.getRefundAmount(), null)));
        }
        if (printInfo.getTotalAmount() != null) {
            merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("总金额(TOTAL AMOUNT)：RMB " + printInfo.getTotalAmount(), null)));
        }
        if (printInfo.getOriginalOrderNo() != null) {
            merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("原订单号(PREMERORDER NO)：" + printInfo.getOriginalOrderNo(), null)));
        }
        // Chip data rows are added only for contact or contactless IC cards, and only when the
        // transaction type string equals "消费(SALE)" exactly; swipe cards and every other
        // transaction type skip all six rows.
        if (printInfo.getCardType() != null) {
            GetCardType getCardType = printInfo.getCardType();
            switch (getCardType) {
                case contactlessIC:
                case contactIC: {
                    if (printInfo.getTransType().equals("消费(SALE)")) {
                        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("ARQC：" + printInfo.getArqc(), null)));
                        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("AID：" + printInfo.getAid(), null)));
                        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("TVR：" + printInfo.getTvr(), null)));
                        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("TSI：" + printInfo.getTsi(), null)));
                        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("ATC：" + printInfo.getAtc(), null)));
                        merchantInfoList.items.add(new RowItem().addColumn(new ColumnItem("PAN SN：" + printInfo.getPanSn(), null)));
                    }
                    break;
                }
                default:
                    break;
            }
        }
        items.add(merchantInfoList);

        PrintInfoList remarkInfoList = new PrintInfoList();
        remarkInfoList.format = new Format().setAlign(1).setLineSpacing(0);
        remarkInfoList.items = new ArrayList<>();
        String hint = "";
        // The reprint note is set when either the PrintInfo flag or the caller's isReprint
        // argument is true; otherwise the hint row is still added, with empty text.
        if (printInfo.isReprint() || isReprint) {
            hint = "重打印交易凭条";
        }
        remarkInfoList.items.add(new RowItem().addColumn(new ColumnItem("备注(REFERENCE)：", null)));
        remarkInfoList.items.add(new RowItem().addColumn(new ColumnItem(hint, null)));
        items.add(remarkInfoList);

        PrintInfoList signatureList = new PrintInfoList();
        signatureList.format = new Format().setAlign(0).setLineSpacing(0);
        signatureList.items = new ArrayList<>();
        signatureList.items.add(new DivideItem(" "));
        // The operator number always prints; the original voucher number only when PrintInfo
        // supplies one.
        signatureList.items.add(new RowItem().addColumn(new ColumnItem("操作员号：" + printInfo.getOperatorNo(), null)));
        if (printInfo.getOriginalVoucherNo() != null) {
            signatureList.items.add(new RowItem().addColumn(new ColumnItem("原凭证号(PREVOUCHER)：" + printInfo.getOriginalVoucherNo(), null)));
        }
        signatureList.items.add(new DivideItem(" "));
        signatureList.items.add(new RowItem().addColumn(new ColumnItem("持卡人签名：", null)));

        // Three blank dividers leave vertical space above the dashed line where the cardholder
        // signs; four more follow the confirmation sentence at the end of the slip.
        signatureList.items.add(new DivideItem(" "));
        signatureList.items.add(new DivideItem(" "));
        signatureList.items.add(new DivideItem(" "));
        signatureList.items.add(new DivideItem("-"));
        signatureList.items.add(new RowItem().addColumn(new ColumnItem("本人确认以上交易，同意记入本卡账户", null)));
        signatureList.items.add(new DivideItem(" "));
        signatureList.items.add(new DivideItem(" "));
        signatureList.items.add(new DivideItem(" "));
        signatureList.items.add(new DivideItem(" "));
        items.add(signatureList);

        return items;
    }

    /**
     * Returns true only for text that parses as a double other than zero. Null or empty gives
     * false, "abc" gives false through the caught NumberFormatException, "0.00" gives false and
     * "-3.5" gives true. Callers pass formatted amounts, String.valueOf of numeric fields and even
     * card numbers, so a card number containing non-digit characters counts as absent.
     */
    private static boolean isNonZeroAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            try {
                return Double.valueOf(amount) != 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Packs the label details into one column as newline-joined text: an optional specification
     * line from getSpecifications(";"), then price, cashier, order number and the creation time
     * formatted as HH:mm.
     */
    private static IPrintItem buildDetailRow(OrderModel order,
                                             SaleItems product,
                                             String salePrice) {
        StringBuilder detailBuilder = new StringBuilder();
        String skuValue = product.getSpecifications(";");
        if (!TextUtils.isEmpty(skuValue)) {
            detailBuilder.append(skuValue).append("\n");
        }

        detailBuilder.append("价格:").append(salePrice).append("\n")
                .append("收银员:").append(order.operatorName).append("\n")
                .append("销售单:").append(order.orderNo).append("\n")
                .append("时间:").append(DateUtil.formatTimestamp(order.createTime, "HH:mm"));

        return new RowItem()
                .addColumn(new ColumnItem(detailBuilder.toString(),
                        new ColumnItem.ColumnFormat().setAlignment(0)));
    }

    /**
     * Builds the order receipt as a list holding exactly one PrintInfoList, and every section
     * (header, product table, totals, member details) is appended to that block's items. The block
     * is added to the result before most rows exist, and those rows still appear because the same
     * list object is mutated afterwards. orderType selects the title and totals: 1 sale, 2 refund,
     * 3 return, 4 recharge; -1 skips the title lines, and other values get no totals section.
     */
    public static List<PrintInfoList> buildOrderReceipt(OrderModel orderModel) {
        List<PrintInfoList> printInfoLists = new ArrayList<>();

        //订单号
        PrintInfoList orderNoPrintList = new PrintInfoList();
        orderNoPrintList.items = new ArrayList<>();
        orderNoPrintList.format = new Format().setAlign(1);

        // 标题与订单号
        orderNoPrintList.items.add(new DivideItem(" "));
        // For type 2 the number shown is sourceOrderNo and for type 4 rechargeOrderNo; types 1 and
        // 3 both show orderNo, under different captions.
        if (orderModel.orderType != -1) {
            String title = null;
            String orderTitle = null;
            String orderNo = null;
            switch (orderModel.orderType) {
                case 1:
                    title = "销售单";
                    orderTitle = "销售单号:";
                    orderNo = orderModel.orderNo;
                    break;
                case 2:
                    title = "退款单";
                    orderTitle = "关联单号：";
                    orderNo = orderModel.sourceOrderNo;
                    break;
                case 3:
                    title = "退货单";
                    orderTitle = "关联单号：";
                    orderNo = orderModel.orderNo;
                    break;
                case 4:
                    title = "充值单";
                    orderTitle = "交易单号：";
                    orderNo = orderModel.rechargeOrderNo;
                    break;
                default:
                    break;
            }
            orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem(title, null)));
            orderNoPrintList.items.add(new DivideItem(" "));
            orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem(orderTitle + orderNo, null)));
        }

        if (!TextUtils.isEmpty(orderModel.createTime)) {
            orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("交易时间：" + DateUtil.formatTimestamp(orderModel.createTime, "yyyy-MM-dd HH:mm:ss"), null)));
        }
        if (!TextUtils.isEmpty(orderModel.operatorName)) {
            orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("收 银 员：" + orderModel.operatorName, null)));
        }

        orderNoPrintList.items.add(new DivideItem(" "));
        printInfoLists.add(orderNoPrintList);

        // 表头
        if (orderModel.products != null && orderModel.products.size() > 0) {
            orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("商品名称", null)));

            RowItem headerRow = new RowItem()
                    .addColumn(new ColumnItem("单价",
                            new ColumnItem.ColumnFormat().setAlignment(0)))
                    .addColumn(new ColumnItem("数量/重量",
                            new ColumnItem.ColumnFormat().setAlignment(1)))
                    .addColumn(new ColumnItem("金额",
                            new ColumnItem.ColumnFormat().setAlignment(2)));
            orderNoPrintList.items.add(headerRow);
        }

        // 列表
        if (orderModel.products != null && orderModel.products.size() > 0) {
            int len = orderModel.products.size();
            for (int i = 0; i < len; i++) {
                SaleItems product = orderModel.products.get(i);
                // Each product starts with a dashed divider, then its name with specification and
                // tag appended in parentheses, so name "Tea", spec "Large" and tag "Gift" print as
                // "Tea(Large)(Gift)", then the SKU number on its own row when present.
                orderNoPrintList.items.add(new DivideItem("-"));
                String productName = product.productName;

                String skuValue = product.getSpecifications(";");
                if (!TextUtils.isEmpty(skuValue)) {
                    productName = productName + "(" + skuValue + ")";
                }
                if (!TextUtils.isEmpty(product.tag)) {
                    productName = productName + "(" + product.tag + ")";
                }

                orderNoPrintList.items.add(new RowItem()
                        .addColumn(new ColumnItem(productName, null)));

                if (!TextUtils.isEmpty(product.skuNo)) {
                    orderNoPrintList.items.add(new RowItem()
                            .addColumn(new ColumnItem(product.skuNo, null)));
                }

                // The unit price comes from casePrice, while the line amount multiplies the
                // formatYuanFromLi quantity by casePrice and truncates with longValue: a quantity
                // of "0.5" at casePrice 1999 gives 999.5, which is passed on as "999".
                String salePrice = AmountUtil.formatCentsToYuan(String.valueOf(product.casePrice));
                BigDecimal saleAmount = (new BigDecimal(com.youzan.cashier.core.util.AmountUtil.formatYuanFromLi(product.amount)))
                        .multiply(new BigDecimal(product.casePrice));

                // productType 0 prints the bare unit price; any other type appends "/" and the
                // unit. The middle column shows the quantity after " x" and the last column the
                // line amount.
                RowItem infoRow = new RowItem()
                        .addColumn(product.productType == 0 ?
                                new ColumnItem("￥" + salePrice,
                                        new ColumnItem.ColumnFormat().setAlignment(0)) :
                                new ColumnItem("￥" + salePrice + "/" + product.unit,
                                        new ColumnItem.ColumnFormat().setAlignment(0))
                        )
                        .addColumn(new ColumnItem(" x" + com.youzan.cashier.core.util.AmountUtil.formatYuanFromLi(product.amount),
                                new ColumnItem.ColumnFormat().setAlignment(1)))
                        .addColumn(new ColumnItem("￥" + AmountUtil.formatCentsToYuan(String.valueOf(saleAmount.longValue())),
                                new ColumnItem.ColumnFormat().setAlignment(2)));
                orderNoPrintList.items.add(infoRow);
            }
        }

        // This dashed rule closes the product table for every order type, even when the order has
        // no products.
        orderNoPrintList.items.add(new DivideItem("-"));

        //总数 合计 优惠信息 结账信息（找零、实收、应收）支付方式
        if (orderModel.orderType == 1) {
            // 总数
            if (isNonZeroAmount(String.valueOf(orderModel.productNum))) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("总    数：" + orderModel.productNum, null)));
            }

            //合计
            if (isNonZeroAmount(orderModel.formatBalanceDue())) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("合    计：￥" + orderModel.formatBalanceDue(), null)));
            }

            //采用那些优惠方式
            if (!TextUtils.isEmpty(orderModel.discountInfo) && !orderModel.discountInfo.equals("无")) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("优惠方式：" + orderModel.discountInfo.replace("¥", "￥"), null)));
            }
            //优惠金额
            if (isNonZeroAmount(orderModel.formatDiscount()) && AmountUtil.parseYuanToCents(orderModel.formatDiscount()) > 0) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("优    惠：￥-" + orderModel.formatDiscount().replace("¥", "￥"), null)));
            }

            // 备注
            if (!TextUtils.isEmpty(orderModel.remark)){
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("备    注：" + orderModel.remark.replace("¥","￥"), null)));
            }

            orderNoPrintList.items.add(new DivideItem("-"));
            //应付
            if (!TextUtils.isEmpty(orderModel.formatPayment())) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("应    付：￥" + orderModel.formatRoundedTo(), null)));
            }
            //实收
            if (!TextUtils.isEmpty(orderModel.formatCustomerMoney())) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("实    收：￥" + orderModel.formatCustomerMoney(), null)));
            }
            //找零
            if (isNonZeroAmount(orderModel.formatChange()) && AmountUtil.parseYuanToCents(orderModel.formatChange()) > 0) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("找    零：￥" + orderModel.formatChange(), null)));
            }
            //抹零
            if (isNonZeroAmount(orderModel.formatRoundedTo()) && isNonZeroAmount(orderModel.formatPayment())) {
                long payment = orderModel.payment;
                long roundedTo = orderModel.roundedTo;
                if (payment - roundedTo > 0) {
                    orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("抹    零：￥" + AmountUtil.formatCentsToYuan(String.valueOf(payment - roundedTo)), null)));
                }
            }
            //支付方式
            if (!TextUtils.isEmpty(orderModel.getBankAccountName())) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("支付方式：" + orderModel.getBankAccountName(), null)));
            }
            // 台卡信息
            if (orderModel.tableName != null) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("台卡名称：" + orderModel.tableName, null)));
            }
        } else if (orderModel.orderType == 2) {
            //总数 合计 退款金额 未退金额 退款方式
            // 总数
            if (isNonZeroAmount(String.valueOf(orderModel.productNum))) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("总    数：" + orderModel.productNum, null)));
            }

            //合计
            if (isNonZeroAmount(orderModel.formatBalanceDue())) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("合    计：￥" + orderModel.formatBalanceDue(), null)));
            }

            // 退款金额
            if (isNonZeroAmount(String.valueOf(orderModel.refundAmount))) {
                // refundAmount is tested as its raw String.valueOf, while leftAmount below is
                // tested after formatCentsToYuan; both rows print through formatCentsToYuan.
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("退款金额：￥" + AmountUtil.formatCentsToYuan(String.valueOf(orderModel.refundAmount)), null)));
            }

            // 未退金额
            if (isNonZeroAmount(AmountUtil.formatCentsToYuan(String.valueOf(orderModel.leftAmount)))) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("未退金额：￥" + AmountUtil.formatCentsToYuan(String.valueOf(orderModel.leftAmount)), null)));
            }

            //退款方式
            String payWayStr = (orderModel.refundType == 1 ? "现金" : orderModel.bankAccountName + " 原路退回");
            orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("退款方式：" + payWayStr, null)));

        } else if (orderModel.orderType == 4) {
            //充值金额 可用余额
            //充值金额
            if (isNonZeroAmount(AmountUtil.formatCentsToYuan(String.valueOf(orderModel.rechargeAmount)))) {
                // Recharge orders show only the recharge amount and the available balance, each
                // hidden when its formatted value is zero.
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("充值金额：￥" + AmountUtil.formatCentsToYuan(String.valueOf(orderModel.rechargeAmount)), null)));
            }
            //可用余额
            if (isNonZeroAmount(AmountUtil.formatCentsToYuan(String.valueOf(orderModel.availableAmount)))) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("可用余额：￥" + AmountUtil.formatCentsToYuan(String.valueOf(orderModel.availableAmount)), null)));
            }
        } else if (orderModel.orderType == 3) {
            //总数 合计 优惠信息 实收 找零
            // 总数
            if (isNonZeroAmount(String.valueOf(orderModel.productNum))) {
                // Return orders repeat the sale totals, but without the remark and table name
                // rows.
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("总    数：" + orderModel.productNum, null)));
            }

            //合计
            if (isNonZeroAmount(orderModel.formatBalanceDue())) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("合    计：￥" + orderModel.formatBalanceDue(), null)));
            }

            //采用那些优惠方式
            if (!TextUtils.isEmpty(orderModel.discountInfo) && !orderModel.discountInfo.equals("无")) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("优惠方式：" + orderModel.discountInfo.replace("¥", "￥"), null)));
            }
            //优惠金额
            if (isNonZeroAmount(orderModel.formatDiscount()) && AmountUtil.parseYuanToCents(orderModel.formatDiscount()) > 0) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("优    惠：￥-" + orderModel.formatDiscount().replace("¥", "￥"), null)));
            }

            orderNoPrintList.items.add(new DivideItem("-"));
            //应付
            if (!TextUtils.isEmpty(orderModel.formatPayment())) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("应    付：￥" + orderModel.formatRoundedTo(), null)));
            }
            //实收
            if (!TextUtils.isEmpty(orderModel.formatCustomerMoney())) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("实    收：￥" + orderModel.formatCustomerMoney(), null)));
            }
            //找零
            if (isNonZeroAmount(orderModel.formatChange()) && AmountUtil.parseYuanToCents(orderModel.formatChange()) > 0) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("找    零：￥" + orderModel.formatChange(), null)));
            }
            //抹零
            if (isNonZeroAmount(orderModel.formatRoundedTo()) && isNonZeroAmount(orderModel.formatPayment())) {
                long payment = orderModel.payment;
                long roundedTo = orderModel.roundedTo;
                if (payment - roundedTo > 0) {
                    orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("抹    零：￥" + AmountUtil.formatCentsToYuan(String.valueOf(payment - roundedTo)), null)));
                }
            }
            //支付方式
            if (!TextUtils.isEmpty(orderModel.getBankAccountName())) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("支付方式：" + orderModel.getBankAccountName(), null)));
            }
        }
        // A closing rule is added for every order type before the optional member section.
        orderNoPrintList.items.add(new DivideItem("-"));

        //会员信息
        if (orderModel.member != null) {
            // Member rows print only when a member is attached; the name is passed to maskText
            // with 1 and the mobile with 3, and the mobile only when it has at least 11
            // characters.
            if (!TextUtils.isEmpty(orderModel.member.name)) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("会    员：" + StringUtil.maskText(orderModel.member.name, 1), null)));
            }
            if (!TextUtils.isEmpty(orderModel.member.mobile) && orderModel.member.mobile.length() >= 11) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("手    机：" + StringUtil.maskText(orderModel.member.mobile, 3), null)));
            }
            if (isNonZeroAmount(orderModel.member.cardNo)) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("卡    号：" + StringUtil.maskText(orderModel.member.cardNo, 3), null)));
            }
            // The points caption depends on orderType: 1 gets the earned-points caption, while 2
            // and 3 share the deducted-points caption; other types match no case.
            if (isNonZeroAmount(String.valueOf(orderModel.member.earnedPoints))) {
                String scoreStr = null;
                switch (orderModel.orderType) {
                    case 1:
                        scoreStr = "本次积分:";
                        break;
                    case 2:
                    case 3:
                        scoreStr = "扣减积分：";
                        break;
                }
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem(scoreStr + orderModel.member.earnedPoints, null)));
            }
            if (isNonZeroAmount(String.valueOf(orderModel.member.totalPoints))) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("累计积分：" + orderModel.member.totalPoints, null)));
            }
            if (orderModel.skuCoupons != null && orderModel.skuCoupons.size() > 0) {
                int len = orderModel.skuCoupons.size();
                for (int i = 0; i < len; i++) {
                    // The first coupon row carries the 营销活动 caption in its first column; later
                    // rows put a null first column so every coupon name stays in the second
                    // column, each with ColumnFormat scale 2.
                    if (i == 0) {
                        orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("营销活动：", null)).addColumn(new ColumnItem(orderModel.skuCoupons.get(i), new ColumnItem.ColumnFormat().setScale(2))));
                    } else {
                        orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem(null, null)).addColumn(new ColumnItem(orderModel.skuCoupons.get(i), new ColumnItem.ColumnFormat().setScale(2))));
                    }
                }
            }
            // skuCard prints only when isNonZeroAmount accepts it, so it must parse as a nonzero
            // number.
            if (isNonZeroAmount(orderModel.skuCard)) {
                orderNoPrintList.items.add(new RowItem().addColumn(new ColumnItem("储值发卡：" + orderModel.skuCard, null)));
            }
        }

        return printInfoLists;
    }

    /**
     * Last row of each label: the shop name alone in one column, with alignment 1.
     */
    private static IPrintItem buildOrderInfoRow(OrderModel order) {
        return new RowItem()
                .addColumn(new ColumnItem(order.shopName,
                        new ColumnItem.ColumnFormat().setAlignment(1)));
    }
}
