/*
 * Asks Play Core for the app's update state as soon as an AppUpdateHelper is built, so no other
 * call is needed. On success it may start the update flow with the shared request code. It may
 * also show a persistent snackbar that finishes an already downloaded update. Each outcome is
 * logged through AnalyticsTracker, and a failed lookup is reported with its stack trace.
 */
package com.pelrorex.predictions.util.appupdate

import android.widget.FrameLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ui.activities.BaseActivity
import com.pelrorex.predictions.util.AnalyticsTracker
import org.json.JSONObject

class AppUpdateHelper(val activity: BaseActivity) {
    init {
        // Creates instance of the manager.
        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        // Returns a task that delivers the current update info.
        val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()
        // Both checks below read the same info, so one callback can start the flow and also show
        // the snackbar.
        appUpdateInfoTask.addOnSuccessListener(OnSuccessListener<AppUpdateInfo> { appUpdateInfo ->
            //Check if app needs to be updated or not
            if (appUpdateInfo.updateAvailability() == 2) {
                // Request the update.
                try {
                    // The flow's result comes back to the activity under getRequestCode(), so the
                    // activity can match that result to this request.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        0, activity, getRequestCode()
                    )
                    // This is logged only if starting the flow did not throw.
                    AnalyticsTracker.instance.trackEvent(
                        "UPDATE_DIALOG_SHOWN")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //Check if an update has been completely downloaded
            if (appUpdateInfo.installStatus() == 11) {
                val rootView = activity.findViewById<FrameLayout>(R.id.root_main_activity)
                // LENGTH_INDEFINITE keeps the prompt on screen until the user acts on it or it is
                // dismissed.
                val snackBar = Snackbar.make(
                    rootView, activity.getString(R.string.iaus_downloaded_text),
                    Snackbar.LENGTH_INDEFINITE
                )

                snackBar.setAction(activity.getString(R.string.iaus_reload_app_text)) {
                    //Reload the app to finish installing the downloaded update
                    appUpdateManager.completeUpdate()
                }
                snackBar.show()
                AnalyticsTracker.instance.trackEvent(
                    "UPDATE_DIALOG_DOWNLOADED")
            }
        })
        appUpdateInfoTask.addOnFailureListener(UpdateErrorListener)
    }

    companion object {
        /**
         * The companion holds this value, so every instance uses the same code.
         */
        private var requestCode: Int = 101
        fun getRequestCode() = requestCode
    }

    private object UpdateErrorListener : OnFailureListener {
        override fun onFailure(e: Exception) {
            // Only the stack frames are sent, as a JSON string under the key stackTrace; the
            // exception message is left out.
            val exceptionMap = JSONObject()
                .put("stackTrace", e.stackTrace.contentToString())
                .toString()
            AnalyticsTracker.instance.trackEventWithParam("UPDATE_DIALOG_ERROR",
                exceptionMap)
        }

    }
}
