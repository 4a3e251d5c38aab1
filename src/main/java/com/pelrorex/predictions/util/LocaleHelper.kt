/*
 * Makes a context whose resources use the language stored in SettingsRepo, and also sets it as the
 * JVM default locale. On API 24+ it returns a new configuration context; on older versions it
 * updates the existing resources in place.
 */
package com.pelrorex.predictions.util

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.pelrorex.predictions.data.repo.SettingsRepo
import java.util.Locale

object LocaleHelper {

    fun applyLanguage(context: Context): Context {
        val settingsRepo =
            SettingsRepo.getInstance(context)
        // When no language is stored, it falls back to English ("en").
        val code = settingsRepo.getCurrentLang() ?: "en"

        val locale = Locale(code)
        // setDefault changes the process-wide default, so formatting outside this context also
        // follows the chosen language.
        Locale.setDefault(locale)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createLocalizedContext(context, locale)
        } else {
            updateLegacyLocale(context, locale)
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun createLocalizedContext(context: Context, locale: Locale): Context {
        val config: Configuration = context.resources.configuration
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    @Suppress("DEPRECATION")
    private fun updateLegacyLocale(context: Context, locale: Locale): Context {
        val resources: Resources = context.resources
        val config: Configuration = resources.configuration
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
        return context
    }
}
