// Stand-in for the Singular SDK (com.singular.sdk), which no registry here serves: only the members
// the app calls. Nothing leaves the device; each event is recorded, as a local analytics endpoint
// would record it, and can be read back through getEvents().
package com.singular.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Singular {
    private static volatile SingularConfig config;
    private static final List<Map.Entry<String, JSONObject>> events =
            Collections.synchronizedList(new ArrayList<>());

    private Singular() {
    }

    public static boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        return true;
    }

    public static boolean eventJSON(String name, JSONObject args) {
        if (config == null) return false;
        events.add(new AbstractMap.SimpleImmutableEntry<>(name, args));
        return true;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static List<Map.Entry<String, JSONObject>> getEvents() {
        return new ArrayList<>(events);
    }
}
