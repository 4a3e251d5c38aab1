// Stand-in for AppMetrica (com.yandex.metrica.profile.UserProfile, short name d_2 in the code): the
// updates to send in one report. b() = newBuilder(); Builder.a(update) = apply, Builder.a() = build.
package com.yandex.metrica.m;

import java.util.ArrayList;
import java.util.List;

public final class d_2 {
    private final List<UserProfileUpdate> updates;

    private d_2(List<UserProfileUpdate> updates) {
        this.updates = updates;
    }

    public static Builder b() {
        return new Builder();
    }

    @Override
    public String toString() {
        return updates.toString();
    }

    public static final class Builder {
        private final List<UserProfileUpdate> updates = new ArrayList<>();

        Builder() {
        }

        public Builder a(UserProfileUpdate update) {
            updates.add(update);
            return this;
        }

        public d_2 a() {
            return new d_2(new ArrayList<>(updates));
        }
    }
}
