// Stand-in for AppMetrica (com.yandex.metrica.profile.Attribute, short name a_2 in the code):
// a(key) = customBoolean(key), b(key) = customCounter(key).
package com.yandex.metrica.m;

public final class a_2 {
    private a_2() {
    }

    public static BooleanAttribute a(String key) {
        return new BooleanAttribute(key);
    }

    public static CounterAttribute b(String key) {
        return new CounterAttribute(key);
    }
}
