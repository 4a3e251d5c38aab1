/*
 * Shows a subscription-ended notification for the subscriptionType named in a push payload. The
 * type picks both the notification id and the text resource, so each type replaces only its own
 * earlier notice. Any type other than full, premium or express returns without showing anything.
 * The tap intent opens MainActivity with the type as an extra. The notice goes through
 * NotificationHelper's channel path on Android O and later, on a shared general channel.
 */
package com.pelrorex.predictions.util.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ui.activities.MainActivity
import org.json.JSONException
import org.json.JSONObject

object SubscriptionPushNotifier {
    /**
     * getString throws JSONException when subscriptionType is missing or null, and the exception
     * reaches the caller because nothing here catches it.
     */
    @Throws(JSONException::class)
    fun sendSubscriptionPush(dataJson: JSONObject, context: Context) {

        var type: String = dataJson.getString("subscriptionType")
        val notifyId: Int

        when(type) {
            "full" -> notifyId = context.getResources().getInteger(R.integer.fullEnd_notify)
            "premium" -> notifyId = context.getResources().getInteger(R.integer.premiumEnd_notify)
            "express" -> notifyId = context.getResources().getInteger(R.integer.expressEnd_notify)
            else -> { return }
        }

        val notificationText: String
        when(type) {
            "full" -> notificationText = context.getString(R.string.push_subscription_full_ended)
            "premium" -> notificationText = context.getString(R.string.push_subscription_premium_ended)
            "express" -> notificationText = context.getString(R.string.push_subscription_express_ended)
            else -> { return }
        }

        val notificationTitle = context.getString(R.string.push_subscription_tittle)

        val intent = Intent(context, MainActivity::class.java)
        intent.action = "SubscriptionEndClickAction"
        intent.putExtra("SubscriptionEndType", type)


        // These flags replace createPendingIntent's default set, so clear-task is not applied as
        // it is for marathon pushes.
        val pendingIntent: PendingIntent = NotificationHelper.createPendingIntent(intent, context,
                                   Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.showNotificationOnChannel(notifyId, "Push", "Notice",
                "General notice", pendingIntent, notificationTitle, notificationText, context, true, true)
        } else {
            NotificationHelper.showNotification(notifyId, "Push", pendingIntent, notificationTitle, notificationText,
                context, true, true)
        }
    }
}
