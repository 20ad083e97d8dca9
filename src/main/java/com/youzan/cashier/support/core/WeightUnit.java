/*
 * Defines weight units by their size in micrograms and maps written unit symbols, in Latin or
 * Chinese, to those units. Each constant's factor is built by multiplying the factor of a constant
 * declared above it, so the declaration order carries the whole chain; fromSymbol is the lookup
 * that turns a text symbol into a unit.
 */
package com.youzan.cashier.support.core;

import java.math.BigDecimal;

public enum WeightUnit {
    UG(new BigDecimal(1)),
    MG(UG.getFactor().multiply(new BigDecimal(1000))),
    POINT(MG.getFactor().multiply(new BigDecimal(2))),
    CT(POINT.getFactor().multiply(new BigDecimal(100))),
    /**
     * Chain to grams: 1 × 1000 × 2 × 100 × 5 gives 1,000,000 micrograms per gram; KG then reaches
     * 1,000,000 × 50 × 10 × 2 = 1,000,000,000.
     */
    G(CT.getFactor().multiply(new BigDecimal(5))),
    OZ(G.getFactor().multiply(new BigDecimal(28.3495231))),
    LIANG(G.getFactor().multiply(new BigDecimal(50))),
    JIN(LIANG.getFactor().multiply(new BigDecimal(10))),
    KG(JIN.getFactor().multiply(new BigDecimal(2))),
    T(KG.getFactor().multiply(new BigDecimal(1000)));

    // factor in micrograms
    private final BigDecimal factor;

    WeightUnit(BigDecimal factor) {
        this.factor = factor;
    }

    /**
     * Returns null for a null or unknown symbol, since every equals call is made on the literal; 斤
     * and 两 are matched exactly.
     */
    public static WeightUnit fromSymbol(String symbol) {
        if ("t".equalsIgnoreCase(symbol) || "吨".equalsIgnoreCase(symbol)) {
            return T;
        } else if ("kg".equalsIgnoreCase(symbol) || "千克".equalsIgnoreCase(symbol)) {
            return KG;
        } else if ("斤".equals(symbol)) {
            return JIN;
        } else if ("两".equals(symbol)) {
            return LIANG;
        } else if ("oz".equalsIgnoreCase(symbol) || "盎司".equalsIgnoreCase(symbol)) {
            return OZ;
        } else if ("g".equalsIgnoreCase(symbol) || "克".equalsIgnoreCase(symbol)) {
            return G;
        } else if ("ct".equalsIgnoreCase(symbol) || "克拉".equalsIgnoreCase(symbol)) {
            return CT;
        } else if ("point".equalsIgnoreCase(symbol) || "分".equalsIgnoreCase(symbol)) {
            return POINT;
        } else if ("mg".equalsIgnoreCase(symbol) || "毫克".equalsIgnoreCase(symbol)) {
            return MG;
        } else if ("ug".equalsIgnoreCase(symbol) || "微克".equalsIgnoreCase(symbol)) {
            return UG;
        } else {
            return null;
        }
    }

    public BigDecimal getFactor() {
        return factor;
    }
}
