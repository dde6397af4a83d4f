// Stand-in for the Agile analytics SDK's AgileLog: keeps tracked events in memory (EVENTS) and in
// the log; nothing is sent anywhere.
package com.ads.agile;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AgileLog {
    static final String TAG = "AgileStandIn";

    /** Every recorded event: "event" -> event name, plus its params. */
    public static final List<Map<String, String>> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static final Map<String, String> PENDING = new LinkedHashMap<>();

    public AgileLog(Context context, FragmentActivity activity, AgileTransaction transaction) {
    }

    /** Adds a param to the next tracked event. */
    public static void set(String key, String value) {
        synchronized (PENDING) {
            PENDING.put(key, value);
        }
    }

    public void setEventType(String key, String value) {
        set(key, value);
    }

    public void trackEvent(String eventName) {
        Map<String, String> event;
        synchronized (PENDING) {
            event = new LinkedHashMap<>(PENDING);
            PENDING.clear();
        }
        record(eventName, event);
    }

    static void record(String eventName, Map<String, String> params) {
        Map<String, String> event = new LinkedHashMap<>();
        event.put("event", eventName);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("event")) {
                event.put(e.getKey(), e.getValue());
            }
        }
        EVENTS.add(Collections.unmodifiableMap(event));
        Log.d(TAG, "event " + event);
    }
}
