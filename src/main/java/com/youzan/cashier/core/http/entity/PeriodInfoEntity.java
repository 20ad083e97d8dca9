/*
 * Describes a recurring time window for a discount. type selects daily (0), monthly (1) or weekly
 * (2) repetition, days holds the chosen day numbers, and times holds a start and an end written as
 * HHmm numbers, such as 930 for 09:30. isPeriodTime tests the current local time against the
 * window, and toDetailString builds a readable summary from string resources. It is parcelable,
 * with days, times and type written and read in that order.
 */
package com.youzan.cashier.core.http.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.util.LogUtil;

import java.util.Calendar;

/**
 * 周期优惠
 */
@Keep
public class PeriodInfoEntity implements Parcelable {

    /**
     * 具体的日历点1~31 代表一个月日期 1~7 周日到周六 周几的日历点
     */
    public int[] days;
    /**
     * 时间段
     */
    public long[] times;
    /**
     * 0 周期优惠按天
     * 1 周期优惠按月
     * 2 周期优惠按周
     */
    public int type;

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PeriodInfoEntity> CREATOR = new Parcelable.Creator<PeriodInfoEntity>() {
        @Override
        public PeriodInfoEntity createFromParcel(Parcel source) {
            return new PeriodInfoEntity(source);
        }

        @Override
        public PeriodInfoEntity[] newArray(int size) {
            return new PeriodInfoEntity[size];
        }
    };

    /**
     * 使用Calendar工具类,将HHmm的long数值转换为Calendar对象
     *
     * @return Calendar
     */
    private Calendar parseHmFromTimes(long hm) {
        // Splits an HHmm number with /100 and %100, so 1730 gives hour 17 and minute 30. Only hour
        // and minute are set; the date and seconds stay at the current moment's values.
        Calendar calendarHm = null;
        int hour = (int) (hm / 100);
        int min = (int) (hm % 100);
        calendarHm = Calendar.getInstance();
        calendarHm.set(Calendar.HOUR_OF_DAY, hour);
        calendarHm.set(Calendar.MINUTE, min);

        return calendarHm;
    }

    /**
     * times must hold exactly two entries, or the result is false. The current time is compared as
     * an HHmm number with inclusive bounds: for times {900, 1730}, 1015 and 1730 pass while 1731
     * does not.
     */
    public boolean isPeriodTime() {
        Calendar now = Calendar.getInstance();
        String nowString = DateUtil.format(System.currentTimeMillis(), "HHmm");
        if (times == null || times.length != 2) return false;
        long nowHm = -1;
        try {
            nowHm = Long.parseLong(nowString);
        } catch (NumberFormatException e) {
            LogUtil.logDebug(e);
        }

        // If the formatted time fails to parse, nowHm stays -1 and this returns false.
        if (nowHm < 0 || nowHm < times[0] || nowHm > times[1]) return false;//时间不在范围内

        switch (type) {
            case 0://每天
                return true;

            case 1://月每天
                // For the monthly type, only days[0] is compared with today's day of month; any
                // later entries are ignored.
                if (days[0] == now.get(Calendar.DAY_OF_MONTH)) {//day为1~31
                    return true;
                }
                break;

            case 2://周每天
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
                // maps Sunday to 0 and Wednesday (4) to 3. Weekly days entries must use that 0 to
                // 6 scale.
                int dayOfWeek = (now.get(Calendar.DAY_OF_WEEK) - 1);//星期一为2 星期日为1 减1
                // 星期天为0 .....
                for (int d : days) {
                    if (d == dayOfWeek)
                        return true;
                }
                break;

            default:
                return false;
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    public String toDetailString(Context context) {
        StringBuffer sb = new StringBuffer();
        //set type..
        if (type == 0) {
            sb.append(context.getString(R.string.tld_period_per_day));
        } else if (type == 1) {
            sb.append(context.getString(R.string.tld_period_per_month));
        } else if (type == 2) {
            sb.append(context.getString(R.string.tld_period_per_week));
        }
//set days..
        if (days != null) {
            if (days.length == 1) {
                sb.append(context.getString(R.string.tld_day, days[0]));
            } else {
                String[] weeks = context.getResources().getStringArray(R.array.week);
                for (int day : days) {
                    sb.append(weeks[day]);
                }
            }
            sb.append(" ");
        }
        //set times...
        if (times != null && times.length == 2) {
            String startTime = DateUtil.format(parseHmFromTimes(times[0]).getTimeInMillis(), "HH:mm");
            String endTime = DateUtil.format(parseHmFromTimes(times[1]).getTimeInMillis(), "HH:mm");
            sb.append(startTime).append(" - ").append(endTime);
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.days);
        dest.writeLongArray(this.times);
        dest.writeInt(this.type);
    }

    public PeriodInfoEntity() {
    }

    protected PeriodInfoEntity(Parcel in) {
        this.days = in.createIntArray();
        this.times = in.createLongArray();
        this.type = in.readInt();
    }
}
