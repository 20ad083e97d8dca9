/*
 * Holds a list of string ids as its single public field.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MarkReadEntity {

    public List<String> ids;

}
