/*
 * Builds and posts notifications for the push notifiers through two entry points: showNotification
 * for pre-O devices and showNotificationOnChannel, which first looks up or creates a
 * high-importance NotificationChannel. Both paths apply the shared vibration, sound and brand
 * helpers to a NotificationCompat.Builder. They then post through NotificationManagerCompat and
 * swallow any exception. Callers build the content intent with createPendingIntent before calling
 * either show method.
 */
package com.pelrorex.predictions.util.notification

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.pelrorex.predictions.R

object NotificationHelper {
    /**
     * True sets the system default notification sound, and false sets it to null. In
     * showNotificationOnChannel this runs after setDefaults, so the choice made here wins over the
     * default sound.
     */
    @TargetApi(11)
    fun applySound(sound: Boolean, builder: NotificationCompat.Builder): NotificationCompat.Builder {
        if (sound) {
            builder.setSound(
                Settings.System.DEFAULT_NOTIFICATION_URI
            )
        } else {
            builder.setSound(null)
        }
        return builder
    }

    /**
     * Only on API levels above 17 does this set either the pulsed pattern or the all-zero pattern.
     * On older devices the builder is returned untouched.
     */
    @TargetApi(11)
    fun applyVibration(vibrate: Boolean, builder: NotificationCompat.Builder): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (vibrate) {
                builder.setVibrate(
                    vibrationPattern
                )
            } else {
                builder.setVibrate(
                    silentVibrationPattern
                )
            }
        }
        return builder
    }

    /**
     * Each channel is created at IMPORTANCE_HIGH with the default notification sound, public
     * lock-screen visibility and the given light colour.
     */
    @SuppressLint("WrongConstant")
    private fun createChannel(
        id: String,
        name: String,
        description: String,
        enableVibration: Boolean,
        badge: Boolean,
        lightColor: Int,
        lights: Boolean
    ): NotificationChannel {
        val soundUri: Uri = Settings.System.DEFAULT_NOTIFICATION_URI
        val audioAttributes = createAudioAttributes()
        val notificationChannel = NotificationChannel(
            id, name, NotificationManager.IMPORTANCE_HIGH
        )
        // The pattern turns vibration on, so the flag is applied after it.
        notificationChannel.setVibrationPattern(vibrationPattern)
        notificationChannel.enableVibration(enableVibration)
        notificationChannel.setName(name)
        notificationChannel.setSound(soundUri, audioAttributes)
        notificationChannel.setDescription(description)
        notificationChannel.setLockscreenVisibility(
            Notification.VISIBILITY_PUBLIC
        )
        notificationChannel.setLightColor(lightColor)
        notificationChannel.enableLights(lights)
        return notificationChannel
    }

    /**
     * An existing channel with this id is returned as it is, so the name, description, vibration
     * and light arguments only take effect the first time an id is created. The accent colour
     * becomes the light colour of a new channel.
     */
    fun getOrCreateChannel(
        id: String, name: String, description: String,
        enableVibration: Boolean,
        badge: Boolean,
        context: Context,
        manager: NotificationManagerCompat,
        lights: Boolean = false
    ): NotificationChannel? {

        var channel = manager.getNotificationChannel(id)
        if (channel == null) {
            channel = createChannel(
                id,
                name,
                description,
                enableVibration,
                badge,
                ContextCompat.getColor(context, R.color.colorAccent),
                lights
            )
            if (channel != null) {
                manager.createNotificationChannel(channel)
            }
        }
        return channel
    }

    /**
     * A null flag falls back to single-top, clear-top and clear-task.
     */
    fun createPendingIntent(notificationIntent: Intent, context: Context, flag: Int?): PendingIntent {
        notificationIntent.flags = flag ?: (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The data URI is the intent's own URI form, extras included, so intents differing only in
        // extras no longer match each other for PendingIntent lookup. With request code 0 and
        // FLAG_CANCEL_CURRENT, a pending intent matching the same intent is cancelled and
        // replaced.
        notificationIntent.data = Uri.parse(notificationIntent.toUri(Intent.URI_INTENT_SCHEME))

        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(notificationIntent)
        stackBuilder.editIntentAt(0)
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * Marks the channel sound as a notification sonification, the form
     * NotificationChannel.setSound takes.
     */
    fun createAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
    }

    /**
     * Brand colour and small icon are fixed for every notification built here. Android refuses to
     * post a notification that has no small icon.
     */
    fun applyBrandStyle(builder: NotificationCompat.Builder): NotificationCompat.Builder {
        builder.setColor(Color.parseColor("#0f4583"))
        builder.setSmallIcon(R.drawable.ic_firebase_push2)
        return builder
    }

    /**
     * Pre-O path: the one-argument Builder constructor is tried first, falling back to the
     * channel-id constructor if it throws.
     */
    fun showNotification(
        id: Int,
        channelId: String,
        intent: PendingIntent,
        title: String,
        text: String,
        context: Context,
        vibrate: Boolean,
        sound: Boolean
    ) {
        // Any exception at any step drops the notification without reporting it.
        try {
            val builder: NotificationCompat.Builder = try {
                NotificationCompat.Builder(context)
            } catch (e: Exception) {
                NotificationCompat.Builder(context, channelId)
            }
            applyVibration(vibrate, builder)
            applySound(sound, builder)
            applyBrandStyle(builder)
            // Priority is MAX when vibration or sound is on, otherwise DEFAULT. On pre-O devices,
            // priority together with sound or vibration decides heads-up display.
            if (vibrate || sound) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX)
            } else {
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            }
            builder.setStyle(NotificationCompat.BigTextStyle())
            builder.setContentTitle(title)
            builder.setContentText(text)
            builder.setAutoCancel(true)
            builder.setContentIntent(intent)
            NotificationManagerCompat.from(context).notify(id, builder.build())
        } catch (e: Exception) {}
    }

    /**
     * O-and-later path: the notification is posted only when a channel was obtained. Once the
     * channel exists, its own sound and vibration settings govern it.
     */
    fun showNotificationOnChannel(
        id: Int,
        channelId: String,
        channelName: String,
        channelDescription: String,
        intent: PendingIntent,
        title: String,
        text: String,
        context: Context,
        vibrate: Boolean,
        sound: Boolean
    ){
        try {
            val manager: NotificationManagerCompat = NotificationManagerCompat.from(context)
            val channel = NotificationHelper.getOrCreateChannel(channelId, channelName, channelDescription, vibrate, sound, context, manager)
            if (channel != null) {
                val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channel.getId())
                try {
                    // Builder priority mirrors the channel's importance, and any other importance
                    // value maps to HIGH.
                    when (channel.getImportance()) {
                        NotificationManager.IMPORTANCE_LOW -> builder.setPriority(NotificationCompat.PRIORITY_LOW)
                        NotificationManager.IMPORTANCE_DEFAULT -> builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        NotificationManager.IMPORTANCE_HIGH -> builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                        else -> builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                applyBrandStyle(builder)
                applyVibration(vibrate, builder)
                // Defaults are applied before applySound so that the explicit sound choice
                // replaces the default sound.
                builder.setDefaults(Notification.DEFAULT_ALL)
                applySound(sound, builder)
                builder.setChannelId(channelId)
                builder.setStyle(NotificationCompat.BigTextStyle())
                builder.setContentTitle(title)
                builder.setContentText(text)
                builder.setAutoCancel(true)
                builder.setContentIntent(intent)
                manager.notify(id, builder.build())
            }
        } catch (e: Exception) { }
    }

    /**
     * Vibration patterns alternate wait and buzz durations in milliseconds. The first pattern
     * waits 150, buzzes 150, waits 150 and buzzes 150, while the second has only zero-length
     * steps.
     */
    private val vibrationPattern = longArrayOf(150, 150, 150, 150)
    private val silentVibrationPattern = longArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
}
