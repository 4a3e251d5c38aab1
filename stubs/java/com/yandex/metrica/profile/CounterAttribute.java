// Stand-in for AppMetrica (com.yandex.metrica.profile.CounterAttribute).
package com.yandex.metrica.profile;

public final class CounterAttribute {
    private final String key;

    CounterAttribute(String key) {
        this.key = key;
    }

    public UserProfileUpdate withDelta(double delta) {
        return new UserProfileUpdate(key + " += " + delta);
    }
}
