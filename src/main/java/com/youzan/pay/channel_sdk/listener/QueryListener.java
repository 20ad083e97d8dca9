/*
 * Callback contract that receives the outcome of a payment query.
 */
package com.youzan.pay.channel_sdk.listener;

import com.youzan.pay.channel_sdk.bean.QueryResult;

public interface QueryListener {

    public void onQueryResult(QueryResult queryResult);
}
