/*
 * Builds JSON payloads and DataPacket objects for the SUNMI dual-screen service. Every packet goes
 * through createPacket, which wraps the content with its DataModel in a Data object serialized by
 * Gson. It builds a packet that asks for a report. The text and open-app helpers only fix the
 * receiver, data type and model.
 */
package com.youzan.normandy.zansub.device.sunMi;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import sunmi.ds.SF;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DataModel;
import sunmi.ds.data.DataPacket;

public class SunMiHelper {

    /**
     * Field names of Data become the JSON keys, so renaming a field changes the payload the other
     * side receives.
     */
    public static String buildDataJson(DataModel dataModel, String content) {
        Data data = new Data();
        data.dataModel = dataModel;
        data.data = content;
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    public static String buildTitleJson(String title) {
        JSONObject data = new JSONObject();
        try {
            // A JSONException is only printed, so the method still returns the object's current
            // text rather than throwing.
            data.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    public static String buildTitleContentJson(String title, String content) {
        JSONObject data = new JSONObject();
        try {
            data.put("title", title);
            data.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Create TextPacket
     *
     * @param target   receiver
     * @param content  Content
     * @param callback ISendCallback
     * @return DataPacket
     */
    public static DataPacket createTextPacket(String target, String content, ISendCallback callback) {
        // Text goes out as a DATA packet with the TEXT model, unlike the open-app request below.
        return createPacket(target, DSData.DataType.DATA, DataModel.TEXT, content, callback);
    }

    public static DataPacket createOpenAppPacket(String packageName, ISendCallback callback) {
        // Addressed to the display service's package as a CMD, with this app's package name as the
        // content.
        return createPacket(SF.DSD_PACKNAME, DSData.DataType.CMD, DataModel.OPEN_APP, packageName, callback);
    }

    public static DataPacket createPacket(String target,
                                          DSData.DataType dataType,
                                          DataModel dataModel,
                                          String content,
                                          ISendCallback callback) {
        String dataJson = buildDataJson(dataModel, content);

        // The callback may be null, as sendOpenApp passes; isReport(true) is set on every packet
        // built here.
        return new DataPacket.Builder(dataType)
            .recPackName(target)
            .data(dataJson)
            .addCallback(callback)
            .isReport(true)
            .build();
    }
}
