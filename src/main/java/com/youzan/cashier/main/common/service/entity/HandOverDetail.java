/*
 * Holds the figures of one shift handover, passes between components as a Parcelable, and lays
 * itself out as a printable receipt. The amounts and counts are plain longs, filled through
 * setters or the parcel constructor. print reads them and builds four PrintInfoList blocks in
 * order: a title, the cashier and shift summary, a bold detail heading, and the per-channel income
 * and refund breakdown. RemoteApi.handOver sends the output of print to the routed print call
 * right after a handover is created.
 */
package com.youzan.cashier.main.common.service.entity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.support.model.Printable;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.DivideItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.RowItem;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HandOverDetail implements Parcelable, Printable {

    /**
     * Every amount is kept as a raw long and formatted only when printing, through getMoney.
     */
    private long alipayBackMoney;
    private long alipayMoney;
    /**
     * beginTime and endTime are printed through DateUtil.format with the pattern yyyy-MM-dd
     * HH:mm:ss.
     */
    private long beginTime;
    private long endTime;
    private long exchangeWorkMoney;
    private long oddChangeMoney;
    private long posMoney;
    private long realBackMoney;
    private long realIncomeMoney;
    private long realMustMoney;
    /**
     * staffName and staffPhone print together as name(phone); a null in either prints as the text
     * null.
     */
    private String staffName;
    private String staffPhone;
    private long sumMoney;
    private long sumOrder;
    private long wechatBackMoney;
    private long wechatMoney;

    /**
     * No-argument constructor for instances filled through the setters.
     */
    public HandOverDetail() {

    }

    public long getAlipayBackMoney() {
        return alipayBackMoney;
    }

    public void setAlipayBackMoney(long alipayBackMoney) {
        this.alipayBackMoney = alipayBackMoney;
    }

    public long getAlipayMoney() {
        return alipayMoney;
    }

    public void setAlipayMoney(long alipayMoney) {
        this.alipayMoney = alipayMoney;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getExchangeWorkMoney() {
        return exchangeWorkMoney;
    }

    public void setExchangeWorkMoney(long exchangeWorkMoney) {
        this.exchangeWorkMoney = exchangeWorkMoney;
    }

    public long getOddChangeMoney() {
        return oddChangeMoney;
    }

    public void setOddChangeMoney(long oddChangeMoney) {
        this.oddChangeMoney = oddChangeMoney;
    }

    public long getPosMoney() {
        return posMoney;
    }

    public void setPosMoney(long posMoney) {
        this.posMoney = posMoney;
    }

    public long getRealBackMoney() {
        return realBackMoney;
    }

    public void setRealBackMoney(long realBackMoney) {
        this.realBackMoney = realBackMoney;
    }

    public long getRealIncomeMoney() {
        return realIncomeMoney;
    }

    public void setRealIncomeMoney(long realIncomeMoney) {
        this.realIncomeMoney = realIncomeMoney;
    }

    public long getRealMustMoney() {
        return realMustMoney;
    }

    public void setRealMustMoney(long realMustMoney) {
        this.realMustMoney = realMustMoney;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffPhone() {
        return staffPhone;
    }

    public void setStaffPhone(String staffPhone) {
        this.staffPhone = staffPhone;
    }

    public long getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(long sumMoney) {
        this.sumMoney = sumMoney;
    }

    public long getSumOrder() {
        return sumOrder;
    }

    public void setSumOrder(long sumOrder) {
        this.sumOrder = sumOrder;
    }

    public long getWechatBackMoney() {
        return wechatBackMoney;
    }

    public void setWechatBackMoney(long wechatBackMoney) {
        this.wechatBackMoney = wechatBackMoney;
    }

    public long getWechatMoney() {
        return wechatMoney;
    }

    public void setWechatMoney(long wechatMoney) {
        this.wechatMoney = wechatMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the reads in HandOverDetail(Parcel) exactly. Parcel values
     * carry no names, so adding or moving a field on one side only would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.alipayBackMoney);
        dest.writeLong(this.alipayMoney);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.exchangeWorkMoney);
        dest.writeLong(this.oddChangeMoney);
        dest.writeLong(this.posMoney);
        dest.writeLong(this.realBackMoney);
        dest.writeLong(this.realIncomeMoney);
        dest.writeLong(this.realMustMoney);
        dest.writeString(this.staffName);
        dest.writeString(this.staffPhone);
        dest.writeLong(this.sumMoney);
        dest.writeLong(this.sumOrder);
        dest.writeLong(this.wechatBackMoney);
        dest.writeLong(this.wechatMoney);
    }

    /**
     * Reads in the order writeToParcel wrote; in both, the two strings sit between realMustMoney
     * and sumMoney.
     */
    protected HandOverDetail(Parcel in) {
        this.alipayBackMoney = in.readLong();
        this.alipayMoney = in.readLong();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.exchangeWorkMoney = in.readLong();
        this.oddChangeMoney = in.readLong();
        this.posMoney = in.readLong();
        this.realBackMoney = in.readLong();
        this.realIncomeMoney = in.readLong();
        this.realMustMoney = in.readLong();
        this.staffName = in.readString();
        this.staffPhone = in.readString();
        this.sumMoney = in.readLong();
        this.sumOrder = in.readLong();
        this.wechatBackMoney = in.readLong();
        this.wechatMoney = in.readLong();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<HandOverDetail> CREATOR = new Parcelable.Creator<HandOverDetail>() {
        @Override
        public HandOverDetail createFromParcel(Parcel source) {
            return new HandOverDetail(source);
        }

        @Override
        public HandOverDetail[] newArray(int size) {
            return new HandOverDetail[size];
        }
    };

    @Override
    public List<PrintInfoList> print(Context context) {
        // Each block gets its own Format, so alignment, line spacing and typeface apply per block
        // rather than per line.
        List<PrintInfoList> printInfoLists = new ArrayList<>();
        PrintInfoList titleList = new PrintInfoList();
        titleList.items = new ArrayList<>();
        // The title block uses align 3 with line spacing 1, while both data blocks use align 1.
        titleList.format = new Format().setAlign(3)
                .setLineSpacing(1);
        titleList.items.add(new RowItem().addColumn(new ColumnItem(context.getString(R.string.printer_handover_title), null)));
        printInfoLists.add(titleList);
        PrintInfoList baseInfoList = new PrintInfoList();
        baseInfoList.items = new ArrayList<>();
        baseInfoList.format = new Format().setAlign(1);
        baseInfoList.items.add(new DivideItem(" "));
        // The cashier line joins name and phone; name A with phone 123 prints as A(123).
        baseInfoList.items.add(getTitleRowItem(context.getString(R.string.printer_handover_cashier), String.format("%s(%s)", staffName, staffPhone)));
        baseInfoList.items.add(getTitleRowItem(context.getString(R.string.printer_handover_start), DateUtil.format(beginTime, "yyyy-MM-dd HH:mm:ss")));
        baseInfoList.items.add(getTitleRowItem(context.getString(R.string.printer_handover_end), DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss")));
        baseInfoList.items.add(new DivideItem(" "));
        baseInfoList.items.add(getTitleRowItem(context.getString(R.string.printer_handover_sales), getMoney(sumMoney)));
        // sumOrder + "" prints the count as a plain decimal, without the getMoney formatting.
        baseInfoList.items.add(getTitleRowItem(context.getString(R.string.printer_handover_orders), sumOrder + ""));
        baseInfoList.items.add(new DivideItem(" "));
        printInfoLists.add(baseInfoList);
        PrintInfoList detailTitle = new PrintInfoList();
        detailTitle.items = new ArrayList<>();
        detailTitle.format = new Format().setTypeface(Typeface.DEFAULT_BOLD)
                .setLineSpacing(1);
        // The detail heading is one divider built from - with the heading text set on it, printed
        // in bold through the block's format.
        detailTitle.items.add(new DivideItem("-").setText(context.getString(R.string.printer_handover_detail)));
        printInfoLists.add(detailTitle);
        PrintInfoList detailList = new PrintInfoList();
        detailList.items = new ArrayList<>();
        detailList.format = new Format().setAlign(1);
        detailList.items.add(new DivideItem(" "));
        // Incoming amounts by channel come first: wechatMoney, alipayMoney, then posMoney.
        detailList.items.add(getDetailRowItem(context.getString(R.string.printer_handover_income_weixin), getMoney(wechatMoney)));
        detailList.items.add(getDetailRowItem(context.getString(R.string.printer_handover_income_alipay), getMoney(alipayMoney)));
        detailList.items.add(getDetailRowItem(context.getString(R.string.printer_handover_income_shuaka), getMoney(posMoney)));
        detailList.items.add(new DivideItem(" "));
        // The cash group follows, realIncomeMoney then oddChangeMoney. After it come the refunds:
        // realBackMoney, wechatBackMoney and alipayBackMoney.
        detailList.items.add(getDetailRowItem(context.getString(R.string.printer_handover_income_cash), getMoney(realIncomeMoney)));
        detailList.items.add(getDetailRowItem(context.getString(R.string.printer_handover_return), getMoney(oddChangeMoney)));
        detailList.items.add(new DivideItem(" "));
        detailList.items.add(getDetailRowItem(context.getString(R.string.printer_handover_refund_cash), getMoney(realBackMoney)));
        detailList.items.add(getDetailRowItem(context.getString(R.string.printer_handover_refund_weixin), getMoney(wechatBackMoney)));
        detailList.items.add(getDetailRowItem(context.getString(R.string.printer_handover_refund_alipay), getMoney(alipayBackMoney)));
        detailList.items.add(new DivideItem(" "));
        // The closing line is a single column whose text joins the label and the formatted
        // exchangeWorkMoney directly, so it does not use the two-column layout of the rows above.
        detailList.items.add(new RowItem().addColumn(new ColumnItem(context.getString(R.string.printer_handover_cash) + getMoney(exchangeWorkMoney), null)));
        printInfoLists.add(detailList);
        return printInfoLists;
    }

    /**
     * Detail rows give the label column scale 5 and the value column scale 7; getTitleRowItem
     * differs only in giving the label scale 4.
     */
    private RowItem getDetailRowItem(String left, String right) {
        RowItem rowItem = new RowItem();
        rowItem.addColumn(new ColumnItem(left, new ColumnItem.ColumnFormat().setScale(5)));
        rowItem.addColumn(new ColumnItem(right, new ColumnItem.ColumnFormat().setScale(7)));
        return rowItem;
    }

    private RowItem getTitleRowItem(String left, String right) {
        RowItem rowItem = new RowItem();
        rowItem.addColumn(new ColumnItem(left, new ColumnItem.ColumnFormat().setScale(4)));
        rowItem.addColumn(new ColumnItem(right, new ColumnItem.ColumnFormat().setScale(7)));
        return rowItem;
    }

    private String getMoney(long amount) {
        return "\uffe5" + AmountUtil.normalizeYuan(amount + "");
    }

}
