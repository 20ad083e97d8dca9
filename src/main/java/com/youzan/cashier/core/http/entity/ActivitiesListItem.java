/*
 * Plain data holder for one activity list entry: id, title, link, image array, a start and end
 * time, type and status.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class ActivitiesListItem {

    public long activityId;
    public String title;
    public String url;
    public String[] images;
    public long starttime;
    public long endtime;
    public int type;
    public int status;
}
