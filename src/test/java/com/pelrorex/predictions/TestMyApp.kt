package com.pelrorex.predictions

import com.android.billingclient.api.BillingClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.yandex.metrica.YandexMetrica

/**
 * Robolectric uses this in place of MyApp in tests (a class named Test<App> beside the app's):
 * each test starts with the app's singletons cleared, before MyApp sets its defaults, and with no
 * purchase, Google account or reported event left by an earlier test in the stand-ins.
 */
class TestMyApp : MyApp() {
    override fun onCreate() {
        clearSingletons()
        BillingClient.resetForTest()
        GoogleSignIn.setAccountForTest(null)
        YandexMetrica.events.clear()
        super.onCreate()
    }
}
