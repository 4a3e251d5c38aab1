package com.pelrorex.predictions

import android.os.Looper
import android.provider.Settings
import android.view.View
import com.pelrorex.predictions.data.api.IPredictionsApi
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.util.DependencyProvider
import kotlinx.coroutines.runBlocking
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
    pointClientAt(server.baseUrl())
    // A device has an ANDROID_ID (the app's device_id); Robolectric's has none until one is set.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    return server
}

/** The app builds its server client once; this builds it again for [url]. */
fun pointClientAt(url: String) {
    System.setProperty("predictions.baseUrl", url)
    IPredictionsApi.Companion::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/** The server's predictions (all of the shipped data) as UserRepo.DEVICE_ID sees them. */
fun serverPredictions(): List<Prediction> = runBlocking {
    DependencyProvider.getPredictionsRepo(RuntimeEnvironment.getApplication())
        .getPredictionsAsync(UserRepo.DEVICE_ID, 40, "en").await().data.predictions
}

/** Buys prediction [id] for a bonus of UserRepo.DEVICE_ID, as the app's buy for bonuses does. */
fun buyForBonus(id: Int) = runBlocking {
    DependencyProvider.getPredictionsRepo(RuntimeEnvironment.getApplication())
        .buyPremiumForecastForBonus(hashMapOf("device_id" to UserRepo.DEVICE_ID, "forecastId" to id, "lang" to "en")).await()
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

/**
 * Drops the singletons without closing the database: a repository of the last test may still be
 * opening it on a background thread, and RoomDatabase.close() then deadlocks with that open.
 */
fun clearSingletons() {
    for ((name, fieldName) in singletons) {
        val field = Class.forName("com.pelrorex.predictions.$name").getDeclaredField(fieldName)
        field.isAccessible = true
        field.set(null, null)
    }
}

/** Measures and lays out the view at [width] x [height] px, so that a list's rows exist as views. */
fun <T : View> T.laidOut(width: Int = 480, height: Int = 40_000) = apply {
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, width, height)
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
