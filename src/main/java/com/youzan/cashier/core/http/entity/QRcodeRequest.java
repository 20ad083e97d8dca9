/*
 * Request body for generating a QR code: colors, margin, size, the text to encode and a short-URL
 * switch, serialized by Gson under the annotated keys.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QRcodeRequest {
    @SerializedName("bgColor")
    public String bgColor;
    @SerializedName("margin")
    public int margin;
    @SerializedName("size")
    public int size;
    @SerializedName("txt")
    public String txt;
    @SerializedName("useShortUrl")
    public int useShortUrl;
    @SerializedName("fgColor")
    public String fgColor;

    public QRcodeRequest(String bgColor, String fgColor, int margin, int size, String txt,
                         boolean useShortUrl) {
        this.bgColor = bgColor;
        this.fgColor = fgColor;
        this.margin = margin;
        this.size = size;
        this.txt = txt;
        // Stored as 1 for true and 0 for false in the int field sent under useShortUrl.
        this.useShortUrl = useShortUrl ? 1 : 0;
    }

    /**
     * Leaves both colors null and margin, size and useShortUrl at 0.
     */
    public QRcodeRequest(String txt) {
        this.txt = txt;
    }

    public QRcodeRequest(String txt, boolean useShortUrl) {
        this.txt = txt;
        this.useShortUrl = useShortUrl ? 1 : 0;
    }
}
