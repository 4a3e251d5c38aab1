/*
 * Empty activity: onCreate only calls the superclass and sets no layout.
 */
package com.pelrorex.predictions.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class TestPushActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
