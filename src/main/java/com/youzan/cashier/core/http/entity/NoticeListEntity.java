/*
 * Holds one notice's read status, id, type, text, title and start and end times as public fields,
 * with no methods or parcel support.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class NoticeListEntity {
    // 消息阅读状态
    public int status;
    // id
    public int activityId;
    // 消息类型
    public int type;
    // 消息正文
    public String content;
    // 消息标题
    public String title;
    // 消息发布时间
    public long starttime;
    // 消息结束时间
    public long endtime;

}
