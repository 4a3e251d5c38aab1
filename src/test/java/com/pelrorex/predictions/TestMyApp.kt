package com.pelrorex.predictions

/**
 * Robolectric uses this in place of MyApp in tests (a class named Test<App> beside the app's):
 * each test starts with the app's singletons cleared, before MyApp sets its defaults.
 */
class TestMyApp : MyApp() {
    override fun onCreate() {
        clearSingletons()
        super.onCreate()
    }
}
