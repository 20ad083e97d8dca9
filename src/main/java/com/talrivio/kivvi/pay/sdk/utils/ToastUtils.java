/*
 * Static helpers that show a long or a short Android toast for a text in a given context; the
 * private constructor stops instantiation.
 */
package com.talrivio.kivvi.pay.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private ToastUtils(){}

    public static void showLong(String txt, Context context){
        Toast.makeText(context,txt,Toast.LENGTH_LONG).show();
    }

    public static void showShort(String txt, Context context){
        Toast.makeText(context,txt,Toast.LENGTH_SHORT).show();
    }
}
