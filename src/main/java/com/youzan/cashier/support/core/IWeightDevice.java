/*
 * Scale contract exposing a stream of Weight readings, each a BigDecimal value with a WeightUnit.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;

import java.math.BigDecimal;

import rx.Observable;

public interface IWeightDevice extends IDevice{
    Observable<Weight> observeWeight();


    class Weight {
        BigDecimal value;
        WeightUnit unit;

        /**
         * Package-private, so only code in this package, such as BTWeightDevice, creates readings.
         */
        Weight(@NonNull BigDecimal value, @NonNull WeightUnit unit) {
            this.value = value;
            this.unit = unit;
        }

        public BigDecimal getValue() {
            return value;
        }

        public WeightUnit getUnit() {
            return unit;
        }
    }
}
