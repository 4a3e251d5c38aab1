// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInAccount): a signed
// in account. Its id token (only when the options asked for one) is an unsigned JWT whose payload
// carries iss, aud (the server client id), sub, email, iat and exp, as Google's does; each token is
// added to standin.Issued.googleIdTokens so that the server stand-in accepts it.
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standin.Issued;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String email, String serverClientId) {
        idToken = serverClientId == null ? null : issueIdToken(email, serverClientId);
        if (idToken != null) Issued.googleIdTokens.add(idToken);
    }

    public String getIdToken() {
        return idToken;
    }

    private static String issueIdToken(String email, String audience) {
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject payload = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("sub", UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString())
                    .put("email", email)
                    .put("email_verified", true)
                    .put("iat", now)
                    .put("exp", now + 3600)
                    .put("jti", UUID.randomUUID().toString());
            return encode(header) + "." + encode(payload) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
