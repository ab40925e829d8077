// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves: only the members the app calls. A fetch reads its values over HTTP from a server on this
// machine, named by the system property remote_config_url (default http://localhost:8000/remote_config.json):
// one JSON object of parameter key -> value. A fetch that reaches it activates those values; a server
// that cannot be reached fails the fetch as it would offline, and every value read is the static empty one.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private volatile Map<String, String> activated = Collections.emptyMap();
    private final Executor fetchExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remote-config-fetch");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        // Only what this fetch serves is read: a fetch that fails leaves no values, as offline.
        activated = Collections.emptyMap();
        return Tasks.call(fetchExecutor, () -> {
            String url = System.getProperty("remote_config_url", "http://localhost:8000/remote_config.json");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int timeout = (int) Math.min(Integer.MAX_VALUE, settings.fetchTimeoutInSeconds * 1000);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            JSONObject json;
            try (InputStream in = connection.getInputStream()) {
                json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A string is taken as it is, an object or array as its JSON text.
                values.put(key, json.get(key).toString());
            }
            activated = values;
            return true;
        });
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String value = activated.get(key);
        return value != null ? new FirebaseRemoteConfigValue(value, VALUE_SOURCE_REMOTE)
                : new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }
}
