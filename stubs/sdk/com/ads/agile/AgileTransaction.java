// Stand-in for the Agile analytics SDK's AgileTransaction: gathers params and records them as one
// event, named by the event type, into AgileLog.EVENTS; nothing is sent anywhere.
package com.ads.agile;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgileTransaction {
    private final String eventType;
    private final Map<String, String> params = new LinkedHashMap<>();

    public AgileTransaction(Context context, FragmentActivity activity, String eventType) {
        this.eventType = eventType;
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized void commitTransaction() {
        AgileLog.record(eventType, params);
        params.clear();
    }
}
