/*
 * Persists the chosen UI language in a private "settings" preferences file and reads it back;
 * getCurrentLang returns null until changeLang has stored a value.
 */
package com.pelrorex.predictions.data.repo

import android.content.Context
import android.content.SharedPreferences

class SettingsRepo(context: Context) {
    private val settingsPref: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    companion object {
        @Volatile private var instance: SettingsRepo? = null
        // Double-checked lazy singleton: only the context from the first call builds the instance,
        // and later calls return it whatever context they pass.
        fun getInstance(context:Context) =
            instance ?: synchronized(this) {
                instance ?: SettingsRepo(context).also {
                    instance = it
                }
            }
    }

    fun changeLang(lang:String) {
        settingsPref.edit().putString("language", lang).apply()
    }

    fun getCurrentLang():String? {
        return settingsPref.getString("language", null)
    }
}
