/*
 * A dialog that asks for a photo source and reports the choice as an Int through a
 * CompletableDeferred: 0 for close, 1 for take photo and 2 for gallery. A caller passes a deferred
 * to setResultChannel, which stores it and shows the dialog, and then awaits it. Each button
 * completes the deferred before dismissing.
 */
package com.pelrorex.predictions.util.ucrop.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import kotlinx.coroutines.CompletableDeferred

class PhotoSourceDialog (context: Context) : Dialog(context) {

    private var resultChannel: CompletableDeferred<Int>? = null

    init {
        // Taps outside the dialog are ignored, so such a tap cannot dismiss it while the deferred
        // is left pending.
        setCanceledOnTouchOutside(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.row_dialog_photo)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(ViewIds.close_icon).setOnClickListener {
            // A null channel just dismisses the dialog. complete has no effect on a deferred that
            // is already completed.
            getResultChannel()?.complete(0)
            dismiss()
        }
        findViewById<FrameLayout>(ViewIds.btn_take_photo).setOnClickListener {
            getResultChannel()?.complete(1)
            dismiss()
        }
        findViewById<FrameLayout>(ViewIds.btn_open_gallery).setOnClickListener {
            getResultChannel()?.complete(2)
            dismiss()
        }
    }

    fun getResultChannel(): CompletableDeferred<Int>? {
        return resultChannel
    }

    fun setResultChannel(selectTypeChannel: CompletableDeferred<Int>?) {
        this.resultChannel = selectTypeChannel
        show()
    }


}
