/*
 * Loads a province-to-city-to-county tree from a bundled raw resource and finds the place names
 * whose stored Long equals a given value. loadAreaTree yields the tree through an Observable, and
 * FindAreaFunc is a map step that can follow it. That step walks the tree in insertion order and
 * returns the first matching triple as an AreaEntity.
 */
package com.youzan.cashier.core.logic;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.util.LogUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;

import rx.Observable;
import rx.functions.Func1;

public class AreaCacheManager {

    /**
     * Holds one province, city and county name; the fields start empty, so a fresh instance stands
     * for no match.
     */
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

    /**
     * The resource is read only when the result is subscribed to, inside map, on whatever thread
     * the subscriber's schedulers give. A resource that does not deserialize to a LinkedHashMap
     * yields an empty map instead of an error.
     */
    public static Observable<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>> loadAreaTree() {
        return Observable.just(true).map(new Func1<Boolean, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
            @Override
            public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> call(Boolean aBoolean) {
                long start = System.currentTimeMillis();
                Object tree = FileUtil.deserialize(AppHolder.getInstance().getContext().getResources().openRawResource(com.youzan.cashier.core.R.raw.area));
                if (tree instanceof LinkedHashMap) {
                    LogUtil.logErrorTagged("AreaCacheManager", "getLocal time " + (System.currentTimeMillis() - start));
                    // Only the outer map type is checked here; the nested map and Long types are
                    // assumed by the unchecked cast.
                    return (LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>) tree;
                } else {
                    return new LinkedHashMap<>();
                }
            }
        });

    }


    static final class FindAreaFunc implements Func1<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>, AreaCacheManager.AreaEntity> {

        /**
         * Value to match against each county's Long; it must be set before call, since it is 0
         * until assigned.
         */
        long targetTime;

        @Override
        public AreaCacheManager.AreaEntity call(LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> areaTree) {
            long start = System.currentTimeMillis();
            // One entity is overwritten at each level as the loops advance, so on a match it
            // already holds the province, city and county of the current path.
            AreaCacheManager.AreaEntity entity = new AreaCacheManager.AreaEntity();
            Iterator<String> provinceIterator = areaTree.keySet().iterator();
                        /*循环省*/
            while (provinceIterator.hasNext()) {
                entity.province = provinceIterator.next();
                LinkedHashMap<String, LinkedHashMap<String, Long>> cityMap = areaTree.get(entity.province);
                Iterator<String> cityIterator = cityMap.keySet().iterator();
                            /*循环市*/
                while (cityIterator.hasNext()) {
                    entity.city = cityIterator.next();
                    LinkedHashMap<String, Long> countyMap = cityMap.get(entity.city);
                    Iterator<String> countyIterator = countyMap.keySet().iterator();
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
            // Returns a new entity rather than the reused one, which would otherwise carry the
            // last names visited.
            return new AreaCacheManager.AreaEntity();
        }
    }
}
