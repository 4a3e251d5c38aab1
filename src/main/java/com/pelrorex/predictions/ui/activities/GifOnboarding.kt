package com.pelrorex.predictions.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pelrorex.predictions.R

/**
 * The first-start onboarding: one page, whose button opens the main screen.
 */
class GifOnboarding : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gif_onboarding)
        findViewById<View>(R.id.go_start).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
