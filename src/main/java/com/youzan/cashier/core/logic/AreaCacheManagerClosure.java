package com.youzan.cashier.core.logic;

import com.youzan.cashier.core.util.LogUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import rx.functions.Func1;

final class AreaCacheManagerClosure implements Func1<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>, AreaCacheManager.AreaEntity> {

    long targetTime;

    @Override
    public AreaCacheManager.AreaEntity call(LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> stringLinkedHashMapLinkedHashMap) {
        long start = System.currentTimeMillis();
        AreaCacheManager.AreaEntity entity = new AreaCacheManager.AreaEntity();
        Iterator<String> provinceIterator = stringLinkedHashMapLinkedHashMap.keySet().iterator();
                    /*循环省*/
        while (provinceIterator.hasNext()) {
            entity.province = provinceIterator.next();
            LinkedHashMap<String, LinkedHashMap<String, Long>> cityMap = stringLinkedHashMapLinkedHashMap.get(entity.province);
            Iterator<String> cityIterator = cityMap.keySet().iterator();
                        /*循环市*/
            while (cityIterator.hasNext()) {
                entity.city = cityIterator.next();
                LinkedHashMap<String, Long> countyMap = cityMap.get(entity.city);
                Set<String> keySet = countyMap.keySet();
                Iterator<String> countyIterator = keySet.iterator();
                            /*循环县*/
                while (countyIterator.hasNext()) {
                    String county = countyIterator.next();
                    Long time = countyMap.get(county);
                    entity.county = county;
                    if (time.longValue() == targetTime) {
                        LogUtil.logErrorTagged("AreaCacheManager", "time is " + (System.currentTimeMillis() - start));
                                    /* found */
                        return entity;
                    }
                }
            }
        }
        return new AreaCacheManager.AreaEntity();
    }
}
