package com.pelrorex.predictions.util.notification

import android.annotation.SuppressLint
import android.provider.Settings
import com.crashlytics.android.Crashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.ViewUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The app's pushes: a message naming a subscriptionType goes to SubscriptionPushNotifier, any other
 * to MarathonPushNotifier (type, forecast_id). A new push token is stored and sent to the server
 * (v6/user/edit) with the install's attribution sources.
 */
class PushMessagingService : FirebaseMessagingService() {

    @SuppressLint("HardwareIds")
    override fun onCreate() {
        super.onCreate()
        // A push may start the process without SplashActivity, which sets the same device id.
        UserRepo.DEVICE_ID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = JSONObject(remoteMessage.data)
        if (data.has("subscriptionType")) SubscriptionPushNotifier.sendSubscriptionPush(data, this)
        else MarathonPushNotifier.sendMarathonPush(data, this)
    }

    override fun onNewToken(token: String) {
        val userRepo = DependencyProvider.getUserRepo(this)
        // userEdit sends the token just stored, with DEVICE_ID.
        userRepo.updateFbTokenPref(token)
        GlobalScope.launch {
            try {
                userRepo.userEdit(null, userRepo.getReferrer(), userRepo.getReferrerData(),
                    userRepo.getReferrerDataVending(), userRepo.getReferrerDataFirebase()).await()
            } catch (e: Exception) {
                if (ViewUtil.isRecoverableError(e)) Crashlytics.logException(e)
            }
        }
    }
}
