/*
 * Plain holder for a group's id, name and type code.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class GroupEntity {
//CSOFF
    public int groupId;
    public String groupName;
    public int groupType;
//CHECKSTYLE:ON
}
