/*
 * Parses an HTML string into styled text, using the mode flag on API 24 and later and the
 * one-argument call before that; the legacy mode lays text out like the older call.
 */
package com.youzan.cashier.core.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {

    public static Spanned toSpanned(String html) {
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(html);
        }
        return spanned;
    }
}
