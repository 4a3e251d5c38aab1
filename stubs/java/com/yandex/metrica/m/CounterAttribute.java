// Stand-in for AppMetrica (com.yandex.metrica.profile.CounterAttribute): a(delta) = withDelta(delta).
package com.yandex.metrica.m;

public final class CounterAttribute {
    private final String key;

    CounterAttribute(String key) {
        this.key = key;
    }

    public UserProfileUpdate a(double delta) {
        return new UserProfileUpdate(key + " += " + delta);
    }
}
