// Stand-in for AppMetrica (com.yandex.metrica.profile.BooleanAttribute): a(v) = withValue(v),
// b(v) = withValueIfUndefined(v).
package com.yandex.metrica.m;

import java.util.Map;

public final class BooleanAttribute {
    private final String key;

    BooleanAttribute(String key) {
        this.key = key;
    }

    public UserProfileUpdate a(final boolean value) {
        return new UserProfileUpdate(key) {
            @Override
            void applyTo(Map<String, Object> profile) {
                profile.put(key, value);
            }
        };
    }

    public UserProfileUpdate b(final boolean value) {
        return new UserProfileUpdate(key) {
            @Override
            void applyTo(Map<String, Object> profile) {
                if (!profile.containsKey(key)) profile.put(key, value);
            }
        };
    }
}
