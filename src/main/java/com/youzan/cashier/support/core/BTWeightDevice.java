/*
 * Reads weights from a Bluetooth scale that sends text lines. observeWeight maps each line from
 * the connection's text stream through parseWeight. parseWeight tries a signed reading with a
 * unit, then an unsigned reading with a unit, then a bare number taken as kilograms. The
 * connection must be in line mode, with bufferSize zero or below, or no lines arrive.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.utils.RxUtil;

import java.math.BigDecimal;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

public abstract class BTWeightDevice implements IConnection, IWeightDevice {
    @NonNull
    protected final BTConnection connection;
    /**
     * Matches a sign, optional spaces, a decimal number, optional spaces and a unit.
     */
    private static final Pattern signedWeightPattern = Pattern.compile("[\\+|\\-]([\\s]*)([0-9]+)(\\.)?([0-9]+)([\\s]*)(KG|kg|MG|mg|G|g|t|T)");
    private static final Pattern weightPattern = Pattern.compile("([\\s]*)([0-9]+)(\\.)?([0-9]+)([\\s]*)(KG|kg|MG|mg|G|g|t|T)");
    private static final Pattern numberPattern = Pattern.compile("([0-9]+)(\\.)?([0-9]+)");
    private static final Pattern unitPattern = Pattern.compile("(KG|kg|MG|mg|G|g|t|T)");


    protected BTWeightDevice(@NonNull BTConnection connection) {
        this.connection = connection;
    }


    /**
     * Returns null when nothing matches, when the reading is negative, or when parsing throws, and
     * that null is passed on to observeWeight subscribers.
     */
    private Weight parseWeight(String line) {
        Weight weight = null;

        try {
            Matcher signedWeightMatcher = signedWeightPattern.matcher(line);
            Matcher weightMatcher = weightPattern.matcher(line);
            Matcher numberMatcher = numberPattern.matcher(line);
            // The first pattern that finds a match wins: "+ 1.25 kg" takes this branch, loses its
            // sign, and yields 1.25 with the unit WeightUnit.fromSymbol gives for "kg".
            if (signedWeightMatcher.find()) {
                String weightStr = signedWeightMatcher.group();
                // A negative reading leaves weight null and does not fall through to the other
                // patterns.
                if (!weightStr.startsWith("-")) {
                    weight = parseWeightWithUnit(weightStr.substring(1));
                }
            } else if (weightMatcher.find()) {
                weight = parseWeightWithUnit(weightMatcher.group());
            } else if (numberMatcher.find()) {
                // A line with no unit, such as "12.50", gives 12.50 KG.
                weight = new Weight(new BigDecimal(numberMatcher.group()), WeightUnit.KG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weight;
    }

    private Weight parseWeightWithUnit(String group) {
        Weight weight = null;
        Matcher numberMatcher = numberPattern.matcher(group);
        Matcher unitMatcher = unitPattern.matcher(group);
        if (numberMatcher.find()) {
            String number = numberMatcher.group();
            WeightUnit unit = WeightUnit.fromSymbol(unitMatcher.find() ? unitMatcher.group() : null);
            // KG is the fallback when WeightUnit.fromSymbol returns null.
            unit = unit == null ? WeightUnit.KG : unit;
            weight = new Weight(new BigDecimal(number), unit);
        }
        return weight;
    }


    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public String getName() {
        return "BTWeightDevice";
    }

    @Override
    public String getAddress() {
        return connection.getAddress();
    }


    @Override
    public Observable connect() {
        return connection.connect();
    }

    @Override
    public Observable<Integer> getStatus() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return isConnected() ? 0 : 1;
            }
        }).compose(new RxUtil.SchedulerTransformer<Integer>());
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }


    @Override
    public Observable<Weight> observeWeight() {
        // Lines arrive only while the connection's reader is running, which starts after connect
        // succeeds.
        return connection.observeText().map(new Func1<String, Weight>() {
            @Override
            public Weight call(String data) {
                return parseWeight(data);
            }
        }).compose(new RxUtil.SchedulerTransformer<Weight>());
    }


}
