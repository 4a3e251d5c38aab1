/*
 * Support form whose OK button composes a mailto email from the user's typed text plus device
 * details. It appends an error code when the launching intent supplies one. It then opens an app
 * chooser, reports SUPPORT_SEND and closes. The up/home action also just closes the screen.
 */
package com.pelrorex.predictions.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.pelrorex.predictions.R
import com.yandex.metrica.YandexMetrica

class SupportMailActivity : BaseActivity(), View.OnClickListener {

    private var inputField: EditText? = null
    /**
     * -1 means "no error code" and keeps the errorCode part out of the email body.
     */
    private var errorCode = -1;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.support_mail)
        supportActionBar?.setTitle(resources.getString(R.string.help))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setElevation(1.5f)

        inputField = findViewById(R.id.supportInputField)
        findViewById<Button>(R.id.supportOkButton).setOnClickListener(this)

        // The current -1 is the fallback, so an intent without the extra leaves errorCode
        // unchanged.
        intent.getIntExtra("errorCode", errorCode).let { errorCode = it }
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.supportOkButton) {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle mailto
            // links.
            val i = Intent(Intent.ACTION_SENDTO)
            i.data = Uri.parse("mailto:")
            i.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            i.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.supportTitle))
            // The body is the typed text, three line breaks, then hardware, model, Android and app
            // version details. For example, errorCode 5 makes it end with " errorCode:5 ". If
            // reading ANDROID_ID throws, only the DEV_ID part is dropped.
            i.putExtra(Intent.EXTRA_TEXT, (inputField?.text.toString() + "\n\n\n"
                    + "HardWare:" + Build.HARDWARE + " " + Build.PRODUCT
                    + " ||MODEL:" + Build.MODEL + " " + Build.DISPLAY
                    + " ||ANDROID_VERSION:" + Build.VERSION.RELEASE
                    + " ||VERSION:" + "2.0.0.156" + "." + 156
                    + try {
                        " ||DEV_ID:" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).toString()
                    } catch (e: Exception) {
                        ""
                    }
                    + (if (errorCode != -1) " errorCode:" + errorCode.toString() + " " else "")) + ""
            );
            startActivity(Intent.createChooser(i, resources.getString(R.string.supportTitleChooser)));
            YandexMetrica.reportEvent("SUPPORT_SEND")
            // The screen closes right after the chooser is started, whether or not a mail is sent.
            onBackPressed();
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
