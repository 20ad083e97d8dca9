/*
 * Base request carrying only a group id, set through the constructor.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class GroupIdBase {
//CSOFF
    public int groupId;

    public GroupIdBase(int groupId) {
        this.groupId = groupId;
    }
//CHECKSTYLE:ON
}
