/*
 * Defines one method that, given a Context, returns the lines to print as a list of PrintInfoList.
 */
package com.youzan.cashier.core.support.model;

import android.content.Context;

import com.youzan.cashier.support.model.PrintInfoList;

import java.util.List;

public interface Printable {

    /**
     * 打印内容
     */
    List<PrintInfoList> print(Context context);
}
