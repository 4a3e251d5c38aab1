// Stand-in for AppMetrica (com.yandex.metrica.profile.Attribute).
package com.yandex.metrica.profile;

public final class Attribute {
    private Attribute() {
    }

    public static BooleanAttribute customBoolean(String key) {
        return new BooleanAttribute(key);
    }

    public static CounterAttribute customCounter(String key) {
        return new CounterAttribute(key);
    }
}
