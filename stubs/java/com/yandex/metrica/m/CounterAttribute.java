// Stand-in for AppMetrica (com.yandex.metrica.profile.CounterAttribute): a(delta) = withDelta(delta).
package com.yandex.metrica.m;

import java.util.Map;

public final class CounterAttribute {
    private final String key;

    CounterAttribute(String key) {
        this.key = key;
    }

    public UserProfileUpdate a(final double delta) {
        return new UserProfileUpdate(key) {
            @Override
            void applyTo(Map<String, Object> profile) {
                Object current = profile.get(key);
                profile.put(key, (current instanceof Double ? (Double) current : 0.0) + delta);
            }
        };
    }
}
