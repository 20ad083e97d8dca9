/*
 * Holds one analytics event as a Gson-serialisable record whose fields map to the JSON keys
 * user_id, details, event and event_time. The constructor sets eventTime from Countly.g().
 * jsonToMap flattens a JsonObject into string details. equals and hashCode compare name, time and
 * details while ignoring userId.
 */
package ly.count.android.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class EventEntity {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("details")
    public Map<String, String> details;
    @SerializedName("event")
    public String eventName;
    @SerializedName("event_time")
    public long eventTime;

    /**
     * Construct a new event, and note its event timestamp.
     */
    public EventEntity(String eventName) {
        this.eventName = eventName;
        this.eventTime = Countly.g();
    }

    /**
     * Return a Map representation of the given JsonObject.
     */
    static Map<String, String> jsonToMap(JsonObject jsonObject) {
        Map<String, String> map = new HashMap<>();

        // A null input yields an empty map rather than null, so callers can assign the result to
        // details directly.
        if (jsonObject != null && !jsonObject.k()) {
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.a();
            for (Map.Entry<String,JsonElement> entry : entrySet) {
                map.put(entry.getKey(), entry.getValue().c());
            }
        }

        return map;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof EventEntity) {
            EventEntity otherEvent = (EventEntity) o;
            result = (eventName == null ? otherEvent.eventName == null : eventName.equals(otherEvent.eventName))
                    && eventTime == otherEvent.eventTime
                    && (details == null ? otherEvent.details == null : details.equals(otherEvent.details));
        }
        return result;
    }

    @Override
    public int hashCode() {
        int eventNameHash = eventName != null ? eventName.hashCode() : 1;
        // Integer division groups times by thousands, and a zero result is replaced with 1. For
        // example, 999 gives 1 and 2500 gives 2. This stays consistent with equals because equal
        // times always give equal quotients.
        int eventTimeHashReal = (int) (eventTime / 1000);
        int eventTimeHash = eventTimeHashReal != 0 ? eventTimeHashReal : 1;
        int detailsHash = details != null ? details.hashCode() : 1;

        return eventNameHash ^ detailsHash ^ eventTimeHash;
    }
}
