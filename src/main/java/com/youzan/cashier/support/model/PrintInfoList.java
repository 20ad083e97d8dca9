/*
 * Groups an ordered list of print items with one format for the whole job.
 */
package com.youzan.cashier.support.model;

import com.youzan.cashier.support.core.Format;

import java.util.ArrayList;
import java.util.List;

public class PrintInfoList {
    public List<IPrintItem> items = new ArrayList<>();
    public Format format;

}
