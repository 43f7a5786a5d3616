/*
 * Stand-in for Firebase Remote Config (not served by Maven Central): no server, so a fetch activates
 * nothing and every value is its default.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.putAll(values);
        return new Task<>(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return new Task<>(false);
    }

    public long getLong(String key) {
        Object value = defaults.get(key);
        // A default given as a numeric string gives 0 here, whereas the real getLong parses it.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
