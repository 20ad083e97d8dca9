/*
 * Declares a private static character grid, which holds no rows.
 */
package com.talrivio.kivvidevicessdk.Utils;

public class Palette {
    private static final char[][] charGrid = {

    };
}
