/*
 * Settings screen where a user toggles push-notification topics, switches the app language, and
 * opens support mail, the profile or sign-in screen, or an update check. Switch states live in the
 * "settingsevent" SharedPreferences file. onCreate loads them into the switches before attaching
 * listeners, and each later toggle writes the file and subscribes or unsubscribes the matching
 * Firebase Messaging topic. A language change reads the stored prediction flag to choose between
 * "newPrediction" and "newPredictionEN", stores the language through SettingsRepo, and restarts
 * from SplashActivity in a fresh task. Observed user data fills the profile header and sets the
 * Yandex attribute profile's authorized flag.
 */
package com.pelrorex.predictions.ui.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import com.crashlytics.android.Crashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.pelrorex.predictions.R
import com.pelrorex.predictions.data.repo.SettingsRepo
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.ViewUtil
import com.pelrorex.predictions.util.appupdate.AppUpdateHelper
import com.yandex.metrica.YandexMetrica
import kotlinx.android.synthetic.main.change_lang_dialog.*
import kotlinx.android.synthetic.main.settings_activity.*
import org.json.JSONObject

class SettingsActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Built on first use, when the activity context is ready; it is only used to store the chosen
     * language in changeLang.
     */
    private val settingsRepo by lazy { SettingsRepo.getInstance(this) }
    private val userViewModel by lazy { DependencyProvider.provideUserViewModel(this) }
    private val yandexAttrProfile by lazy { DependencyProvider.getYandexAttrProfile() }
    /**
     * Null until onCreate assigns it; every access uses a safe call, so changeLang treats a
     * missing object as the prediction switch being on.
     */
    private var preferences: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        supportActionBar?.title = resources.getText(R.string.settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val newResultGamesSw = findViewById<SwitchCompat>(R.id.newResultSwitch)
        val newPredictionsSw = findViewById<SwitchCompat>(R.id.newPrognozSwitch)
        val newPremiumPredictionSw = findViewById<SwitchCompat>(R.id.newPremiumPrognozSwitch)
        // The switches get their stored state here, before the listeners below are attached, so
        // restoring them does not fire onCheckedChanged and resend topic subscriptions. Both flags
        // default to on when nothing is stored yet.
        preferences = getRestoreSharedPrefs(this, newResultGamesSw, newPredictionsSw, newPremiumPredictionSw)
        newResultSwitch.setOnCheckedChangeListener(this)
        newPrognozSwitch.setOnCheckedChangeListener(this)
        newPremiumPrognozSwitch.setOnCheckedChangeListener(this)
        supportSendMailFrame.setOnClickListener(this)
        lang_linear.setOnClickListener(this)
        profile_frame.setOnClickListener(this)
        rateBtnFrameTittle.visibility = View.GONE
        rateBtnFrame.visibility = View.GONE
        tvTypeRatePlan.text = ""
        // Any language other than "ru" is shown as English; the second label gives the same
        // language name resolved with English resources.
        if (currentLanguage() != "ru") {
            current_lang.text = ViewUtil.getStringForLocale(this, R.string.en_lang, "en")
            current_lang_en.text = ViewUtil.getStringForLocale(this, R.string.en_lang, "en")
        } else {
            current_lang.text = ViewUtil.getStringForLocale(this, R.string.ru_lang, "ru")
            current_lang_en.text = ViewUtil.getStringForLocale(this, R.string.ru_lang, "en")
        }
        observeUserData()
        if (version_tv != null) {
            version_tv.text = "Version 2.0.0.156"
        }
        // The listener removes itself on the first tap, so further taps do not create more
        // AppUpdateHelper instances.
        version_frame?.setOnClickListener {
            it.setOnClickListener(null)
            AppUpdateHelper(this@SettingsActivity)
        }
    }

    /**
     * Returns true for every item, so all menu items count as handled, though only Up does
     * anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    /**
     * Each notification switch stores its flag under the key that getRestoreSharedPrefs and
     * changeLang read, then mirrors it into a Firebase topic; turning the result switch off stores
     * false and unsubscribes "resultGames".
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView) {
            newResultSwitch -> {
                preferences?.edit()?.putBoolean("settingsevent_resultGames", isChecked)?.apply()
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("resultGames")
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("resultGames")
                }
            }
            newPrognozSwitch -> {
                preferences?.edit()?.putBoolean("settingsevent_newPrediction", isChecked)?.apply()
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("newPrediction")
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("newPrediction")
                }
            }
            newPremiumPrognozSwitch -> {}
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            supportSendMailFrame -> {
                startActivity(Intent().setClass(this, SupportMailActivity::class.java))
                // The referrer is sent as a JSON string so the analytics event records which
                // screen opened support.
                YandexMetrica.reportEvent("SUPPORT_CLICK", JSONObject().put("referrer", "SettingSceen").toString())
            }
            lang_linear -> {
                showLangDialog()
            }
            profile_frame -> {
                // Only a null user-data value leads to sign-in; unlike observeUserData, no token
                // is checked here. The attribute flag is set before the next screen starts.
                val targetClass = if (userViewModel.userData.value == null){
                    yandexAttrProfile.is_authorized = false
                    SignInActivity::class.java
                } else {
                    yandexAttrProfile.is_authorized = true
                    UserProfileActivity::class.java
                }
                startActivity(Intent(this, targetClass))
            }
        }
    }

    private fun changeLang(lang: String) {
        try {
            // The new-prediction topic depends on the selected language
            FirebaseMessaging.getInstance().subscribeToTopic("closingSale")
            // Any language other than "ru" is moved to the "newPredictionEN" topic, unless the
            // new-prediction switch is off.
            val newPrediction = preferences?.getBoolean("settingsevent_newPrediction", true) != false
            if (lang == "ru") {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("newPredictionEN")
                if (newPrediction) FirebaseMessaging.getInstance().subscribeToTopic("newPrediction")
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("newPrediction")
                if (newPrediction) FirebaseMessaging.getInstance().subscribeToTopic("newPredictionEN")
            }
        } catch (e: Exception) {
            if (ViewUtil.isRecoverableError(e)) {
                Crashlytics.logException(e)
            }
        }
        // The language is stored before the restart begins, and the cleared task means the splash
        // screen becomes the only screen in the stack.
        settingsRepo.changeLang(lang)
        startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        // The new task drops every screen shown in the old language, so Back returns to none of
        // them.
        finish()
    }

    private fun showLangDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.change_lang_dialog)
        val ruLang = dialog.rb_ru
        val enLang = dialog.rb_en
        ruLang.text = ViewUtil.getStringForLocale(this, R.string.ru_lang, "ru")
        enLang.text = ViewUtil.getStringForLocale(this, R.string.en_lang, "en")
        // The pre-check runs before the listener exists, so it does not call changeLang; a
        // language other than "en" or "ru" leaves both buttons unchecked.
        when(currentLanguage()) {
            "en" -> dialog.rg_language.check(R.id.rb_en)
            "ru" -> dialog.rg_language.check(R.id.rb_ru)
        }
        dialog.show()
        // Picking the button that is already checked does not change the group, so no callback
        // fires and the dialog stays open; any other pick dismisses it and restarts in that
        // language.
        dialog.rg_language.setOnCheckedChangeListener { group, checkedId ->
            dialog.dismiss()
            when (checkedId) {
                R.id.rb_en -> {
                    changeLang("en")
                }
                R.id.rb_ru -> {
                    changeLang("ru")
                }
            }
        }
        dialog.close_dialog.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Only the prediction and result flags are restored, each defaulting to true on a fresh
     * install; the same preferences object is returned for later writes.
     */
    private fun getRestoreSharedPrefs(context: Context, newResultGamesSw: SwitchCompat, newPredictionsSw: SwitchCompat, newPremiumPredictionsSw: SwitchCompat): SharedPreferences {
        val prefs = context.getSharedPreferences("settingsevent", Context.MODE_PRIVATE)
        newPredictionsSw.isChecked = prefs.getBoolean("settingsevent_newPrediction", true)
        newResultGamesSw.isChecked = prefs.getBoolean("settingsevent_resultGames", true)
        return prefs
    }

    private fun observeUserData() {
        // The user counts as authorized only when both the data and its token are present; avatar
        // and text refresh on every emission, including null, which shows the sign-in prompt.
        userViewModel.userData.observe(this, Observer { userData ->
            if (userData != null && userData.token != null) {
                yandexAttrProfile.is_authorized = true
            } else {
                yandexAttrProfile.is_authorized = false
            }
            ViewUtil.loadImage(userData?.avatar, user_avatar)
            setUserInfoViews(userData?.name, userData?.surname, userData?.email)
        })
    }

    private fun setUserInfoViews(name: String?, surname: String?, email: String?) {
        // With all three fields null the header asks the user to sign in; otherwise a name and
        // surname are joined with one space, and a name alone is shown unchanged.
        if (name == null && surname == null && email == null) {
            user_data_tv.text = getString(R.string.sign_in)
            user_email_tv.text = getString(R.string.in_account)
        } else if (name != null && surname != null) {
            user_data_tv.text = "$name $surname"
        } else if (name != null && surname == null) {
            user_data_tv.text = name
        } else {
            user_data_tv.text = surname
        }
        // A null email leaves the email line as it was.
        if (email != null) {
            user_email_tv.text = email
        }
    }
}
