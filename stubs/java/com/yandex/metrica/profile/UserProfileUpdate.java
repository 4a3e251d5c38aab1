// Stand-in for AppMetrica (com.yandex.metrica.profile.UserProfileUpdate): one change of one profile
// attribute, as text for the log.
package com.yandex.metrica.profile;

public final class UserProfileUpdate {
    private final String change;

    UserProfileUpdate(String change) {
        this.change = change;
    }

    @Override
    public String toString() {
        return change;
    }
}
