package com.pelrorex.predictions

import android.os.Looper
import android.provider.Settings
import androidx.room.RoomDatabase
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.PredictionsServer

/**
 * Test support: the server stand-in with its shipped data, a fresh app state per test (the app
 * keeps its database and repositories in process-wide singletons, which outlive a Robolectric
 * test: TestMyApp clears them), and waiting for background work on the main looper.
 */
fun startServer(): PredictionsServer {
    val server = PredictionsServer.start()
    server.reset()
    // A device has an ANDROID_ID (the app's device_id); Robolectric's has none until one is set.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    return server
}

private val singletons = listOf(
    "data.local.AppDatabase" to "INSTANCE",
    "data.repo.UserRepo" to "instance",
    "data.repo.PredictionsRepo" to "instance",
    "data.repo.NewsRepo" to "instance",
    "data.repo.SettingsRepo" to "instance",
    "data.repo.SubscriptionRepo" to "instance",
    "util.ErrorState" to "instance"
)

fun clearSingletons() {
    for ((name, fieldName) in singletons) {
        val field = Class.forName("com.pelrorex.predictions.$name").getDeclaredField(fieldName)
        field.isAccessible = true
        (field.get(null) as? RoomDatabase)?.close()
        field.set(null, null)
    }
}

/** Runs the main looper until [condition] holds; fails after [timeoutMs]. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}
