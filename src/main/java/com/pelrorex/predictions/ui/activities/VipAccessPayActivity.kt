/*
 * VIP subscription screen. It sizes the header from the screen width, bolds part of a promo string
 * and loads the panel image. It observes two LiveData streams from the object returned by
 * getPredictionStorage. SKU details label the buy button with a price, and a purchased flag closes
 * the screen. The buy button launches the "ultimate_vip_subscription" purchase, while close, Back
 * and home all route through onBackPressed, which adds a fade.
 */
package com.pelrorex.predictions.ui.activities

import android.graphics.Point
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.util.AnalyticsTracker
import com.pelrorex.predictions.util.CustomTypefaceSpan
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.ViewUtil

class VipAccessPayActivity : BaseActivity() {

    private var screenSize: Point = Point()
    /**
     * Only a starting value; onCreate replaces it with the real display width.
     */
    private var screenWidth: Int = 1080
    private val googleBillingLazy = lazy { DependencyProvider.instance.getPredictionStorage(this) }
    private val googleBilling by googleBillingLazy
    private var vipText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_access_pay)

        windowManager.defaultDisplay.getSize(screenSize)
        screenWidth = screenSize.x

        // The header keeps a fixed aspect ratio relative to the screen width
        val header = findViewById<FrameLayout>(ViewIds.head)
        // The cast requires the header's parent to be a LinearLayout.
        var layoutParams = header.layoutParams as LinearLayout.LayoutParams

        // Width divided by 1.8947; for example, 1080 px gives 1080 / 1.8947 ≈ 570.01, truncated to
        // 570 px.
        layoutParams.height = (screenWidth / 1.8947).toInt()
        header.layoutParams = layoutParams

        AnalyticsTracker.instance.trackEvent("vip_screen_show")
        val vip_4 = SpannableStringBuilder.valueOf(resources.getString(R.string.vip_plus_4))
        try {
            val typefaceBold = CustomTypefaceSpan("roboto_bold", ResourcesCompat.getFont(this, R.font.roboto_bold)!!)
            // Bolds the first ten characters. If the string is shorter or the font is missing, the
            // exception is swallowed and the view keeps its layout text.
            vip_4.setSpan(typefaceBold, 0, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            val vipPlus4View = findViewById<TextView>(ViewIds.vip_plus_4_tv)
            vipPlus4View.text = vip_4

        } catch (e: Exception) {
        }

        // Read before the SKU observer is registered, so getVipText already has the label prefix
        // when a price arrives.
        vipText = resources.getString(R.string.get_vip_access_to_behind)

        Glide.with(this).load(R.drawable.panel_vip).into(findViewById<ImageView>(ViewIds.panel_vip))

        // Each non-null SKU emission rewrites the label as vipText, a space and the formatted
        // price; the update is skipped if the view is missing.
        googleBilling.getVipSkuDetails().observe(this, Observer { sku ->
            sku?.let {
                val btnText = findViewById<TextView>(ViewIds.btn_text) ?: return@let
                btnText.text = getVipText() + " " + ViewUtil.instance.formatPrice(it.price)
            }
        })

        // Only a true flag closes the screen; false and null are ignored.
        googleBilling.getVipPurchased().observe(this, Observer { isPurhase ->
            if (isPurhase == true) {
                onBackPressed()
            }
        })

        findViewById<FrameLayout>(ViewIds.btnClose).setOnClickListener { onBackPressed() }
        findViewById<FrameLayout>(ViewIds.btn).setOnClickListener { googleBilling.launchPurchase(this, "ultimate_vip_subscription") }
    }

    fun getVipText(): String = vipText

    /**
     * Exceptions from super.onBackPressed are swallowed; the fade transition runs only when it
     * returns normally.
     */
    override fun onBackPressed() {
        try {
            super.onBackPressed()
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
        } catch (e: Exception) {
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
