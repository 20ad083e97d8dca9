package ly.count.android.sdk;

import java.util.List;
import java.util.Map;

public class EventQueue {
    private final CountlyStore store;

    /**
     * The queue holds no state of its own; its size and contents come only from the store.
     */
    EventQueue(CountlyStore store) {
        this.store = store;
    }

    /**
     * Get the size of the event queue.
     */
    int size() {
        return this.store.b().size();
    }

    /**
     * Record an event with the given key and segmentation at the current timestamp.
     * Count, sum and duration are not stored.
     *
     * @param key          name of event
     * @param segmentation key/value segmentation of event
     */
    void recordEvent(final String key, final Map<String, String> segmentation, final int count, final double sum, final double dur) {

        final long timestamp = Countly.g();
        final int hour = Countly.h();
        final int dow = Countly.i();

        // Set the timestamp in the event
        store.a(key, segmentation, timestamp);
    }

    /**
     * Removes events from the event queue and returns the current set of events.
     * @return a list of events.
     */
    List<EventEntity> drainEvents() {
        final List<EventEntity> events = store.b();
        this.store.a(events);
        return events;
    }
}
