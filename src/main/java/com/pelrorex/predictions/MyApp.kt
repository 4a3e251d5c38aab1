/*
 * Sets up the app process: it listens to its own activity lifecycle, picks a default language,
 * starts AppMetrica and its push module, and on the main process reads a deferred app link. Each
 * lifecycle callback only logs the activity name, except onActivityStopped, which also sends every
 * stored attribute through a YandexAttrProfile. DependencyProvider builds that profile lazily, on
 * the first stop. The deferred link handler turns the link's arguments into JSON and saves them,
 * along with a referrer cut from target_url, through UserRepo, and it reports an INSTALL event.
 */
package com.pelrorex.predictions

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDexApplication
import com.crashlytics.android.Crashlytics
import com.facebook.applinks.AppLinkData
import com.pelrorex.predictions.data.api.IPredictionsApi
import com.pelrorex.predictions.data.local.AppDatabase
import com.pelrorex.predictions.data.repo.SettingsRepo
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.data.repo.YandexAttrProfile
import com.pelrorex.predictions.util.AnalyticsTracker
import com.pelrorex.predictions.util.DependencyProvider
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.metrica.push.YandexMetricaPush
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

open class MyApp : MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    /**
     * The default lazy mode is synchronized, so the profile is built at most once, on the first
     * read in onActivityStopped, and not during onCreate.
     */
    private val yandexAttrProfileLazy = lazy(YandexAttrProfileProvider)

    private val yandexAttrProfile: YandexAttrProfile
        get() = yandexAttrProfileLazy.value

    // True when running inside AppMetrica's own process
    val isMetricaProcess: Boolean
        get() {
            // Compares this process's pid with each running process. Any exception, including a
            // null process list, counts as "not Metrica", so the deferred link fetch below still
            // runs.
            try {
                val pid = android.os.Process.myPid()
                val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                for (processInfo in manager.runningAppProcesses) {
                    if (processInfo.pid == pid) {
                        // The first pid match decides the result, with a case-insensitive check of
                        // its process name; a matching pid with another name returns false at
                        // once.
                        return "com.pelrorex.predictions:Metrica".equals(processInfo.processName, ignoreCase = true)
                    }
                }
            } catch (e: Exception) {
                return false
            }

            return false
        }

    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
        Log.d("onActivityCreated", activity?.localClassName.toString())
        activity?.localClassName
    }

    override fun onActivityDestroyed(activity: Activity?) {
        Log.d("onActivityDestroyed", activity?.localClassName.toString())
        activity?.localClassName
    }

    override fun onActivityPaused(activity: Activity?) {
        Log.d("onActivityPaused", activity?.localClassName.toString())
        activity?.localClassName
    }

    override fun onActivityResumed(activity: Activity?) {
        Log.d("onActivityResumed", activity?.localClassName.toString())
        activity?.localClassName
    }

    override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {
        Log.d("onActSaveInstState", activity?.localClassName.toString())
        activity?.localClassName
    }

    override fun onActivityStarted(activity: Activity?) {
        Log.d("onActivityStarted", activity?.localClassName.toString())
        activity?.localClassName
    }

    override fun onActivityStopped(activity: Activity?) {
        Log.d("onActivityStopped", activity?.localClassName.toString())
        activity?.localClassName
        // Runs on every activity stop, so the attributes are sent each time the user leaves a
        // screen, not once per session.
        yandexAttrProfile.sendAllAttrProfile()
    }

    override fun onCreate() {
        super.onCreate()
        b.c.a.a_2.a(this)

        // After this call, the overrides above receive the events of every activity in this
        // process.
        registerActivityLifecycleCallbacks(this)

        var sRepo = SettingsRepo.getInstance(applicationContext)
        // A default is chosen only while no language is stored, so a language saved earlier wins.
        // For example, a system language of "kk" stores "ru" and "de" stores "en".
        if(sRepo.getCurrentLang() == null){
            val curLang: String
            val systemLocale = Locale.getDefault()
            when (systemLocale.language) {
                "ru", "uz", "kk", "ky", "be", "tg", "az" -> curLang = "ru"
                else -> curLang = "en"
            }
            sRepo.changeLang(curLang)
        }

        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()

        YandexMetrica.activate(applicationContext, config)
        // Auto tracking takes the Application itself, not a Context, so that it can hook activity
        // events.
        YandexMetrica.enableActivityAutoTracking(this)
        YandexMetricaPush.init(applicationContext)

        // Deferred app link: store its arguments and the install referrer
        if (!isMetricaProcess) {
            // The SDK delivers the result to this handler rather than returning it, so the saves
            // below happen after the fetch completes.
            AppLinkData.fetchDeferredAppLinkData(this, object : AppLinkData.CompletionHandler {
                override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                    if (appLinkData != null) {
                        try {
                            val appLinkJson: JSONObject
                            appLinkJson = JSONObject()

                            val argumentBundle = appLinkData.argumentBundle

                            if (argumentBundle != null) {
                                try {
                                    // A value that JSONObject.put rejects skips only that key. Any
                                    // other failure stops the copy, keeps the keys already copied
                                    // and logs the bundle.
                                    val keys = argumentBundle.keySet()
                                    for (key in keys) {
                                        try {
                                            appLinkJson.put(key, argumentBundle.get(key))
                                        } catch (e: JSONException) {
                                        }

                                    }
                                } catch (e: Exception) {
                                    Crashlytics.log(argumentBundle.toString())
                                }

                            }

                            val userRepo = UserRepo.getInstance(
                                IPredictionsApi.getInstance(),
                                AppDatabase.getInstance(this@MyApp).userDao(),
                                getSharedPreferences("user", Context.MODE_PRIVATE)
                            )

                            // The JSON is saved before the referrer is parsed, so a missing
                            // target_url below still leaves the link arguments stored but skips
                            // the INSTALL event and the saved referrer.
                            userRepo.saveAppLinkData(appLinkJson)
                            // substringAfter keeps everything after the first "referrer=", so
                            // "…?referrer=abc&x=1" yields "abc&x=1". Without the marker the whole
                            // string is returned, and a missing bundle or target_url throws into
                            // the catch below.
                            val ref = appLinkData.argumentBundle!!.getString("target_url")!!.substringAfter("referrer=")

                            AnalyticsTracker.trackEventWithParam("INSTALL", JSONObject().put("referrer", ref).toString())

                            userRepo.saveReferrer(ref)

                        } catch (e: Exception) {
                            // Every failure in the handler ends here: it reports one
                            // PARSE_REFERRER_ERROR event and logs the link data.
                            YandexMetrica.reportEvent("PARSE_REFERRER_ERROR")
                            e.printStackTrace()
                            Crashlytics.log(appLinkData.toString())
                        }

                    } else {
                        // A null result means there is no deferred link; nothing is saved in that
                        // case.
                        Log.d("refNull", "refNull")
                    }
                }
            })
        }

    }

    /**
     * Implementing the function type lets this object be passed straight to lazy as its
     * initializer.
     */
    private object YandexAttrProfileProvider : () -> YandexAttrProfile {
        override fun invoke(): YandexAttrProfile = DependencyProvider.getYandexAttrProfile()
    }
}
