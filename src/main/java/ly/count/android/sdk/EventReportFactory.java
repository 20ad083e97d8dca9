package ly.count.android.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

/**
 * Factory for creating event reports from various entities.
 */
public class EventReportFactory {

    /**
     * A single Gson instance is created on first use and shared by every report built here.
     */
    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }

    /**
     * Return a base report that is common to all events (bar verify).
     */
    private static JsonObject createBaseReport(BaseReportInfo baseReportInfo) {
        return getGson().a(baseReportInfo).l();
    }

    /**
     * Return a session update report. Will return null if baseReportInfo is null.
     */
    static JsonObject createSessionUpdate(BaseReportInfo baseReportInfo, int sessionLength, String locationJsonString) {
        // details holds only strings, so the length is stored as text, e.g. 60 becomes "60". The
        // location string goes in unchanged.
        JsonObject result;

        if (baseReportInfo == null) {
            result = null;
        }
        else {
            // Create the base report
            result = createBaseReport(baseReportInfo);

            // Add the events array to the base report
            JsonArray eventsArray = new JsonArray();
            EventEntity sessionUpdateEvent = new EventEntity("session_update");
            // Overwrites the time already set by the constructor, using the same source.
            sessionUpdateEvent.eventTime = Countly.g();
            sessionUpdateEvent.details = new HashMap<>();
            sessionUpdateEvent.details.put("session_time", String.valueOf(sessionLength));
            sessionUpdateEvent.details.put("location", locationJsonString);
            eventsArray.a(getGson().a(sessionUpdateEvent).l());
            // The events array in this report always holds exactly one entry.
            result.a("events", eventsArray);
        }

        return result;
    }

    /**
     * Return a crash report. Will return null if baseReportInfo or crashInfo is null.
     */
    static JsonObject createCrashReport(BaseReportInfo baseReportInfo, JsonObject crashInfo) {
        JsonObject result;

        if (baseReportInfo == null || crashInfo == null) {
            result = null;
        }
        else {
            // Create the base report
            result = createBaseReport(baseReportInfo);

            // Add the events array to the base report
            JsonArray eventsArray = new JsonArray();
            EventEntity crashEvent = new EventEntity("crash");
            crashEvent.eventTime = Countly.g();
            // Crash fields are flattened into the string-only details map.
            crashEvent.details = EventEntity.jsonToMap(crashInfo);
            eventsArray.a(getGson().a(crashEvent).l());
            result.a("events", eventsArray);
        }

        return result;
    }

    /**
     * Return an events report containing the given events. Will return null if baseReportInfo is null.
     */
    static JsonObject createEventsReport(BaseReportInfo baseReportInfo, List<EventEntity> events) {
        JsonObject result;

        if (baseReportInfo == null) {
            result = null;
        }
        else {
            // Produces the same base object as createBaseReport. The events are then added under
            // "events" in list order.
            result = getGson().a(baseReportInfo).l();
            result.a("events", getGson().a(events).m());
        }

        return result;
    }

    /**
     * Return the parameters of a verify report. Will return null if baseReportInfo is null.
     */
    static String createVerifyParams(BaseReportInfo baseReportInfo, int verifyKey, long verifyTime) {
        String result;
        if (baseReportInfo == null) {
            result = null;
        }
        else {
            // The request sender appends request_time to any entry that starts with
            // "param_method=verify", so this prefix must stay first. verify_code hashes the
            // device_id, end_time and client_id values joined by "$$". For example, "x", "5" and
            // "y" give md5("x$$5$$y").
            result = "param_method=verify"
                    + "&device_id=" + baseReportInfo.d
                    + "&client_id=" + baseReportInfo.a
                    + "&start_time=" + verifyTime
                    + "&end_time=" + baseReportInfo.g
                    + "&sum=" + verifyKey
                    + "&verify_code=" + MD5Util.md5Hex(baseReportInfo.d + "$$" + baseReportInfo.g + "$$" + baseReportInfo.a);
        }
        return result;
    }



}
