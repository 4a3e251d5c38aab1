// Stand-in for AppMetrica (com.yandex.metrica.profile.UserProfileUpdate, package m in the code): one
// change of one profile attribute.
package com.yandex.metrica.m;

import java.util.Map;

public abstract class UserProfileUpdate {
    final String key;

    UserProfileUpdate(String key) {
        this.key = key;
    }

    abstract void applyTo(Map<String, Object> profile);
}
