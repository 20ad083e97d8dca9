package com.youzan.cashier.core.logic;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.util.LogUtil;

import java.util.LinkedHashMap;

import rx.Observable;
import rx.functions.Func1;

public class AreaCacheManager {

    public static class AreaEntity {
        /**
         * province名
         */
        public String province = "";
        /**
         * city名
         */
        public String city = "";
        /**
         * county名
         */
        public String county = "";
    }

    public static Observable<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>> loadAreaTree() {
        return Observable.just(true).map(new Func1<Boolean, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
            @Override
            public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> call(Boolean aBoolean) {
                long start = System.currentTimeMillis();
                Object tree = FileUtil.deserialize(AppHolder.getInstance().getContext().getResources().openRawResource(com.youzan.cashier.core.R.raw.area));
                if (tree instanceof LinkedHashMap) {
                    LogUtil.logErrorTagged("AreaCacheManager", "getLocal time " + (System.currentTimeMillis() - start));
                    return (LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>) tree;
                } else {
                    return new LinkedHashMap<>();
                }
            }
        });

    }


}
