// Stand-in for AppMetrica (com.yandex.metrica.profile.BooleanAttribute): a(v) = withValue(v),
// b(v) = withValueIfUndefined(v).
package com.yandex.metrica.m;

public final class BooleanAttribute {
    private final String key;

    BooleanAttribute(String key) {
        this.key = key;
    }

    public UserProfileUpdate a(boolean value) {
        return new UserProfileUpdate(key + " = " + value);
    }

    public UserProfileUpdate b(boolean value) {
        return new UserProfileUpdate(key + " = " + value + " if undefined");
    }
}
