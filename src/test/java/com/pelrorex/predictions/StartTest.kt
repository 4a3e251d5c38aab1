/*
 * Checks where SplashActivity sends a new user and a returning one, and which language the app
 * picks from the device locale; each test starts the server first.
 */
package com.pelrorex.predictions

import android.content.Context
import com.pelrorex.predictions.data.repo.SettingsRepo
import com.pelrorex.predictions.ui.activities.GifOnboarding
import com.pelrorex.predictions.ui.activities.MainActivity
import com.pelrorex.predictions.ui.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 2: the start, launcher -> SplashActivity -> onboarding or main screen, and the default language. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startServer()
    }

    /**
     * Sets up a new SplashActivity and gives the class it started, or null if it started none.
     */
    private fun launch(): String? {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun theFirstLaunchOnboardsAndLaterOnesOpenTheMainScreen() {
        // The first launch also stores firstStart, so a second launch in the same test opens
        // MainActivity.
        assertEquals(GifOnboarding::class.java.name, launch())
        assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("firstStart"))
        assertEquals(MainActivity::class.java.name, launch())
    }

    @Test
    @Config(qualifiers = "ru")
    fun aRussianDeviceStartsInRussian() {
        // The qualifiers set the device locale: a Russian device keeps Russian.
        assertEquals("ru", SettingsRepo.getInstance(app).getCurrentLang())
    }

    @Test
    @Config(qualifiers = "de")
    fun aGermanDeviceStartsInEnglish() {
        // A German device is answered with English.
        assertEquals("en", SettingsRepo.getInstance(app).getCurrentLang())
    }
}
