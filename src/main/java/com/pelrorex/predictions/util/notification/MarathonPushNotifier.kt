/*
 * Turns a marathon push payload into a notification that opens MainActivity. It reads the payload
 * type and checks it against the stored prediction status from DependencyProvider's storage. It
 * then posts the forecast id to one of two config fields and builds a PendingIntent whose extras
 * carry the id and type. Finally it hands everything to NotificationHelper, using the
 * channel-based path on Android O and later.
 */
package com.pelrorex.predictions.util.notification

import android.content.Context
import android.content.Intent
import android.os.Build
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ui.activities.MainActivity
import com.pelrorex.predictions.util.DependencyProvider
import org.json.JSONObject

object MarathonPushNotifier {

    fun sendMarathonPush(data: JSONObject, context: Context) {
        val type = data.optInt("type", 1)
        // Type 0 is dropped. A missing type defaults to 1, which passes every status check except
        // status 3.
        if (type == 0) return

        val st = DependencyProvider.instance.getPredictionStorage(context)
        val config = DependencyProvider.instance.getConfig()

        val p = st.getStatus(false)
        // Status 3 suppresses all marathon pushes. Types 2 and 3 are also skipped when the status
        // is 1 and 2 respectively.
        if (p == 3) return
        if (type == 2 && p == 1) return
        if (type == 3 && p == 2) return

        val forecastId = data.optInt("forecast_id", 0)
        if (forecastId == 0) return
        // Only types 2 and 3 post the id, and only after a non-zero forecast id has been
        // confirmed.
        if (type == 2) config.errorCode.postValue(forecastId)
        else if (type == 3) config.retryCode.postValue(forecastId)

        val intent = Intent(context, MainActivity::class.java).apply {
            action = "MarafonClickAction"
            putExtra("MarafonShow", true)
            putExtra("MarafonId", data.optInt("forecast_id", 0))
            putExtra("MarafonType", type)
        }
        val pendingIntent = NotificationHelper.createPendingIntent(intent, context,
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val notificationTitle = context.getString(R.string.marafon_title_push)
        val notificationText = context.getString(R.string.marafon_text_push)
        val notifyId = context.getResources().getInteger(R.integer.marafon_notify)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationHelper.showNotificationOnChannel(notifyId, "MarafonPush", "Marathon notice", "Forecast discount marathon notice",
                        pendingIntent, notificationTitle, notificationText, context, true, true)
        } else {
                NotificationHelper.showNotification(notifyId, "MarafonPush", pendingIntent, notificationTitle, notificationText,
                        context, true, true)
        }
    }
}
