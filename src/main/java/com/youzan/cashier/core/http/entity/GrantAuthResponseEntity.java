/*
 * Gson-mapped permission statement with actions, an effect, a resource and a list of conditions
 * whose element type declares no fields.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class GrantAuthResponseEntity {
    //CSOFF
    @SerializedName("actions")
    public List<String> actions;

    @SerializedName("effect")
    public String effect;

    @SerializedName("resource")
    public String resource;

    @SerializedName("conditions")
    public List<ConditionEntity> conditions;

    public class ConditionEntity {

    }
//CHECKSTYLE:ON
}
