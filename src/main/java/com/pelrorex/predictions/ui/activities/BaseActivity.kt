/*
 * Subclasses get the saved language applied before any resource loads, a single managed progress
 * dialog that is closed on destroy, and thin accessors over the settings and user repositories.
 * getLanguage and getCultureIdentifier both return currentLanguage, and showProgress and
 * hideLoading forward to the loading dialog methods.
 */
package com.pelrorex.predictions.ui.activities

import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.appevents.AppEventsLogger
import com.pelrorex.predictions.data.repo.SettingsRepo
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.LocaleHelper

/**
 * Base of the app's screens: shows each one in the saved language and holds the progress dialog,
 * the error toast and the ids the screens ask for.
 */
open class BaseActivity : AppCompatActivity() {

    companion object {
        const val PRED_PREM_ORDER_KEY = "PRED_PREM_ORDER_KEY"
        const val EXPRESS_ORDER_KEY = "EXPRESS_ORDER_KEY"
    }

    /**
     * At most one dialog is kept; null when none is showing.
     */
    private var progressDialog: ProgressDialog? = null

    override fun attachBaseContext(newBase: Context) {
        // The context is localized before super receives it, so every resource of the activity
        // resolves in the saved language.
        super.attachBaseContext(LocaleHelper.applyLanguage(newBase))
    }

    /**
     * Suspends until the user repository's token request completes; the token may be null.
     */
    suspend fun getFbToken(): String? = DependencyProvider.getUserRepo(this).getFbTokenAsync().await()

    fun getDeviceToken(): String = UserRepo.DEVICE_ID

    /**
     * Falls back to en when no language is saved.
     */
    fun currentLanguage(): String = SettingsRepo.getInstance(this).getCurrentLang() ?: "en"

    fun getLanguage(): String = currentLanguage()

    fun getCultureIdentifier(): String = currentLanguage()

    /**
     * Builds a new logger on each call.
     */
    fun getAppEventsLogger(): AppEventsLogger? = AppEventsLogger.newLogger(this)

    fun showLoadingDialog(title: String, message: String) {
        // Closing any dialog already shown keeps it from staying on screen untracked.
        hideLoadingDialog()
        // Indeterminate and not cancelable, so only hideLoadingDialog closes it.
        progressDialog = ProgressDialog.show(this, title, message, true, false)
    }

    fun hideLoadingDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun showProgress(title: String, message: String) = showLoadingDialog(title, message)

    fun hideLoading() = hideLoadingDialog()

    fun showErrorMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        // Dismissed before the activity goes, so its window is not left attached to a destroyed
        // activity.
        hideLoadingDialog()
        super.onDestroy()
    }
}
