/*
 * Keeps lists of search strings, keyed by string, in one public mutable map.
 */
package com.youzan.cashier.core.data.info;

import java.util.HashMap;
import java.util.List;

public class SearchHistory {

    public interface KEYS {

    }

    public HashMap<String, List<String>> history = new HashMap<>();
}
