// Stand-in for AppMetrica (com.yandex.metrica.profile.BooleanAttribute).
package com.yandex.metrica.profile;

public final class BooleanAttribute {
    private final String key;

    BooleanAttribute(String key) {
        this.key = key;
    }

    public UserProfileUpdate withValue(boolean value) {
        return new UserProfileUpdate(key + " = " + value);
    }

    public UserProfileUpdate withValueIfUndefined(boolean value) {
        return new UserProfileUpdate(key + " = " + value + " if undefined");
    }
}
