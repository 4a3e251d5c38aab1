package com.pelrorex.predictions.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pelrorex.predictions.R

/**
 * Shown when the start could not open its next screen; the button starts the app again.
 */
class NoEthernetActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_ethernet_activity)
        findViewById<View>(R.id.btn_reload).setOnClickListener {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
    }
}
