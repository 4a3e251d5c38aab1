/*
 * Collects stateless UI and formatting helpers: height animations whose length grows with the
 * view's height, price and discount formatting, and parsing of "yyyy-MM-dd HH:mm" strings read as
 * GMT+3. Two A/B groups are drawn at random once, kept in one shared-preferences file and reported
 * to YandexMetrica only on the first draw; later calls return the stored value. Images are shown
 * through Glide, and photos are downsampled, turned upright from EXIF and re-saved as JPEG on the
 * IO dispatcher. Date helpers send exceptions to Crashlytics only when isRecoverableError returns
 * true.
 */
package com.pelrorex.predictions.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.crashlytics.android.Crashlytics
import com.pelrorex.predictions.R
import com.pelrorex.predictions.util.ucrop.util.BitmapLoadUtils
import com.yandex.metrica.YandexMetrica

import java.io.InterruptedIOException

import java.io.File
import java.io.FileOutputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeoutException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.math.roundToInt
import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import org.json.JSONObject

object ViewUtil {
    /**
     * Returns the object itself.
     */
    val instance get() = this

    /**
     * Shrinks the view's layout height linearly from initialHeight toward zero over the animation,
     * then hides the view on the last frame.
     */
    class CollapseAnimation(private val view: View, private val initialHeight: Int) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // On the last frame the height is left at its last value, and GONE removes the view
            // from layout instead.
            if (interpolatedTime == 1f) {
                view.visibility = View.GONE
            } else {
                // For example, an initialHeight of 300 at a time of 0.5 gives a height of 150.
                view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                view.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean = true
    }

    /**
     * Grows the view's layout height from zero toward initialHeight, then hands sizing back to its
     * content.
     */
    class ExpandAnimation(private val view: View, private val initialHeight: Int) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            Log.d("expand_time", interpolatedTime.toString())
            // WRAP_CONTENT on the last frame lets the view resize later with its content instead
            // of staying fixed at the measured height.
            view.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
            else (initialHeight * interpolatedTime).toInt()
            view.requestLayout()
        }

        override fun willChangeBounds(): Boolean = true
    }


    /**
     * Percent saved between realPrice and currentPrice, rounded to a whole number, or -1 when
     * realPrice is zero to avoid dividing by zero.
     */
    fun getDiscountPercent(realPrice: Double, currentPrice: Double): Int {
        if (realPrice == 0.0) return -1
        // The pattern has no fraction digits, so formatting rounds half-even. For example, 300 and
        // 200 give 33.33, which becomes "33", and 300 and 100 give 66.67, which becomes "67".
        val df = DecimalFormat("#,####")
        val percent = (realPrice - currentPrice) / realPrice * 100
        return try {
            df.format(percent).toInt()
        } catch (e: Exception) {
            // Reached when the formatted text cannot be read as an Int, such as a value that gets
            // a grouping separator (10000 or more). The percent is then truncated instead of
            // rounded.
            percent.toInt()
        }
    }

    /**
     * Scales by densityDpi/160 of the system display. For example, 4 dp at 480 dpi gives 12 px.
     */
    fun dpToPx(dp: Int): Int =
        (dp * (Resources.getSystem().displayMetrics.densityDpi / 160f)).roundToInt()

    fun createConfigContext(context: Context, config: Configuration): Context = context.createConfigurationContext(config)

    @TargetApi(16)
    fun updateResourcesConfig(context: Context, config: Configuration, displayMetrics: DisplayMetrics) {
        context.resources.updateConfiguration(config, displayMetrics)
    }

    /**
     * Measures the view at its parent's exact width with unbounded height to find the final
     * height, then starts an ExpandAnimation from a height of 1. It returns the duration in
     * milliseconds so callers can time follow-up work.
     */
    fun expandView(v: View): Long {
        v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight = v.measuredHeight
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation = ExpandAnimation(v, targetHeight)
        // The duration is one millisecond per dp of target height. For example, 300 px at density
        // 3 gives 100 ms.
        animation.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(animation)
        return animation.duration
    }


    fun collapseView(v: View): Long {
        // Uses the height from the last measure pass, so the view should already have been laid
        // out.
        val initialHeight = v.measuredHeight
        val animation = CollapseAnimation(v, initialHeight)
        animation.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(animation)
        return animation.duration
    }

    /**
     * Reads date as "yyyy-MM-dd HH:mm" in GMT+3 and formats it with the pattern fromFormat in the
     * device time zone. For example, a value at 18:00 with pattern "HH:mm" on a UTC device gives
     * "15:00". Any failure gives "-".
     */
    fun convertDateFormat(date: String, fromFormat: String): String {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("GMT+3")
            val time = sdf.parse(date)
            val sdf_ = SimpleDateFormat(fromFormat, Locale.getDefault())
            sdf_.timeZone = TimeZone.getDefault()
            sdf_.format(time)
        } catch (e: Exception) {
            e.run {
                if (isRecoverableError(this)) {
                    Crashlytics.logException(this)
                }
                Unit
            }
            e.printStackTrace()
            "-"
        }
    }


    /**
     * Replaces the text with a spannable copy that applies the roboto_bold font from index 1 to
     * the end. Any exception, such as the font failing to load, leaves the text as it was.
     */
    fun applyBoldFont(textView: TextView?) {
        if (textView != null) {
            var sb = SpannableStringBuilder.valueOf(textView.text)
            try {
                val typeface = ResourcesCompat.getFont(textView.context, R.font.roboto_bold)
                val bold = CustomTypefaceSpan("roboto_bold", typeface)
                sb?.setSpan(bold, 1, sb.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                textView.text = sb
            } catch (ex: Exception) {

            }
        }
    }


    /**
     * Same as applyBoldFont but with roboto_regular over the whole text.
     */
    fun applyRegularFont(textView: TextView?) {
        if (textView != null) {
            var sb = SpannableStringBuilder.valueOf(textView.text)
            try {
                val typeface = ResourcesCompat.getFont(textView.context, R.font.roboto_regular)
                val regular = CustomTypefaceSpan("roboto_regular", typeface)
                sb?.setSpan(regular, 0, sb.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                textView.text = sb
            } catch (ex: Exception) {

            }
        }
    }

    /**
     * A null value becomes "null" and so gives false. The search ignores case, so "gpa" also
     * matches.
     */
    fun containsGpa(value: String?) = value.toString().indexOf("GPA", 0, true) > -1

    /**
     * API 17 and later use a configuration context. Older versions build a separate Resources
     * object through getStringInLocale.
     */
    fun getStringForLocale(activity: Activity, resId: Int, localeStr: String) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        getLocalizedString(activity, resId, localeStr)
    } else {
        getStringInLocale(activity, resId, localeStr)
    }

    /**
     * True when the match's year and day-of-year are today's in the device calendar.
     * Parse failure gives false, and only errors that are not network failures are reported.
     */
    fun isMatchToday(date: String) = try {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT+3")
        val dateTime = sdf.parse(date)
        val matchDate = Calendar.getInstance().apply { time = dateTime }
        // Both calendars use the device default time zone, so "today" is judged in local time
        // after the GMT+3 parse.
        matchDate[Calendar.YEAR] == calendar[Calendar.YEAR]
                && matchDate[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]
    } catch (e: Exception) {
        e.run {
            if (isRecoverableError(this)) {
                Crashlytics.logException(this)
            }
            Unit
        }
        false
    }

    /**
     * True once the current instant is past the parsed GMT+3 time. A string that cannot be parsed
     * gives false and is not reported.
     */
    fun isMatchStarted(date: String) = try {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT+3")
        val dateTime = sdf.parse(date)

        System.currentTimeMillis() > dateTime.time
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * First install time in epoch milliseconds, or 0 when the package info cannot be read.
     */
    fun getInstallTime(context: Context) = getAppTime(context, true)

    /**
     * Unlike the other date helpers, a parse failure propagates to the caller here.
     */
    fun parseDateToMillis(value: String, format: String): Long {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT+3")
        return sdf.parse(value).time
    }

    /**
     * Besides returning the group, it stores it and the given time in PriceTestConfig's
     * isPriceTest and startTime on every call.
     */
    fun getPriceTestGroup(context: Context, time: Long) = getOrCreatePriceTest(context, time)
        .also { PriceTestConfig.isPriceTest = it; PriceTestConfig.startTime = time }

    fun getSortTestGroup(context: Context) = getOrCreateSortTest(context)

    // false for network and connection failures, which are not worth reporting
    fun isRecoverableError(e: Throwable) = when(e) {
        is okhttp3.internal.http2.ConnectionShutdownException,
        is okhttp3.internal.http2.StreamResetException,
        is ConnectException,
        is SSLException,
        is SSLPeerUnverifiedException,
        is SSLHandshakeException,
        is TimeoutException,
        is InterruptedIOException,
        is SocketTimeoutException,
        is UnknownHostException -> false
        else -> true
    }

    /**
     * Both branches apply a center-crop and then 4 dp rounded corners, so the corners are cut on
     * the cropped image. A null url shows the placeholder drawable.
     */
    fun loadImage(url: String?, view: ImageView) {
        if (url != null) {
            Glide.with(view.context)
                .load(url)
                .transform(CenterCrop(), RoundedCorners(dpToPx(4)))
                .into(view)
        } else {
            Glide.with(view.context)
                .load(R.drawable.placeholder)
                .transform(CenterCrop(), RoundedCorners(dpToPx(4)))
                .into(view)
        }
    }

    fun formatPrice(value: String) =
        value.replace(",00", "").replace(160.toChar().toString(), "").replace(" ", "").let { price ->
            var cleanPrice = price
            val rubGlyphRegex = "\u20BD"
            val posRub = price.indexOf("RUB", 0, true)
            val posRubRegex = price.indexOf(rubGlyphRegex, 0, true)

            val dollarGlyphRegex = "$"
            val posDollar = price.indexOf("USD", 0, true)
            val posDollarRegex = price.indexOf(dollarGlyphRegex, 0, true)

            // The rouble branch rebuilds from price, while the dollar branch below rebuilds from
            // cleanPrice. When both markers appear, the result keeps only the dollar sign in
            // front.
            if (posRub > -1 || posRubRegex > -1) cleanPrice = rubGlyphRegex +
                    price.replace("RUB", "").replace(rubGlyphRegex, "")

            if (posDollar > -1 || posDollarRegex > -1) cleanPrice = dollarGlyphRegex +
                    cleanPrice.replace("USD", "").replace(dollarGlyphRegex, "")

            cleanPrice
        }

    /**
     * Returns the stored sort_test flag when it exists. Otherwise it draws once, stores the flag
     * and reports "B" for true or "A" for false, so later calls return the same group.
     */
    private fun getOrCreateSortTest(context: Context) =
        context.getSharedPreferences("ABTestSharedPreference", Context.MODE_PRIVATE).run {
            if (this.contains("sort_test")) {
                getBoolean("sort_test", false)
            } else {
                val r = Random.nextBoolean()
                val jsonEvent = JSONObject()
                    .put("sort_test", if(r) "B" else "A")
                edit().putBoolean("sort_test", r).apply()
                YandexMetrica.reportEvent("sort_test", jsonEvent.toString())
                r
            }
        }

    /**
     * Forces the font scale to 1 and sets scaledDensity to equal density, so text ignores the
     * user's font-size setting. It does nothing when the scale is already 1.
     */
    fun fixFontScale(context: Context, config: Configuration) {
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f
            val metrics: DisplayMetrics = context.resources.displayMetrics
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // getMetrics writes into the same metrics object that the resources use.
            wm.defaultDisplay.getMetrics(metrics)
            metrics.scaledDensity = config.fontScale * metrics.density

            // Android N and later go through createConfigurationContext, while older versions
            // update the resources configuration in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                createConfigContext(context, config)
            } else {
                updateResourcesConfig(context, config, metrics)
            }
        }
    }

    /**
     * Runs on Dispatchers.IO in a new scope. It copies the uri to a file with FileUtil.from and
     * writes a downsampled, upright JPEG with the same name into the public Pictures directory.
     * Exceptions surface when the Deferred is awaited.
     */
    fun compressImage(
        uri: Uri, activity: Activity, maxWidth: Int, maxHeight: Int, quality: Int
    ): Deferred<File> {
        return CoroutineScope(Dispatchers.IO).async {
            val src = FileUtil.from(activity, uri)
            val picturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).absolutePath
            val fullPath = picturesDir + File.separator + src.name
            val dest = File(fullPath)
            val parent = dest.parentFile
            // Creates the Pictures directory when it is missing, so opening the output stream does
            // not fail.
            if (!parent.exists()) {
                parent.mkdirs()
            }
            var fileOutputStream: FileOutputStream? = null
            try {
                fileOutputStream = FileOutputStream(dest.path)
                loadRotatedBitmap(src, maxWidth, maxHeight)
                    .compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)
            } finally {
                // The finally block flushes and closes the stream even when decoding or
                // compressing throws.
                fileOutputStream?.run {
                    flush()
                    close()
                }
            }
            dest
        }
    }

    /**
     * Copies every key that does not contain excludeKey (ignoring case) as a string value. For
     * example, excludeKey "id" skips both "user_id" and "ID". An empty excludeKey is contained in
     * every key, so the Bundle stays empty.
     */
    fun jsonToBundle(srcJson: JSONObject, excludeKey: String): Bundle {
        val out = Bundle()
        srcJson.keys().asSequence().forEach { key ->
            if (!key.contains(excludeKey, true)) {
                out.putString(key, srcJson.getString(key))
            }
        }
        return out
    }

    fun loadRotatedBitmap(imgFile: File, maxWidth: Int, maxHeight: Int): Bitmap {
        val options = BitmapFactory.Options()
        // The first decode reads only the image size, so the sample size can be chosen before any
        // pixels are loaded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imgFile.absolutePath, options)
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, maxWidth, maxHeight)
        options.inJustDecodeBounds = false
        var bmp = BitmapFactory.decodeFile(imgFile.absolutePath, options)
        val matrix = Matrix()
        try {
            val ei = ExifInterface(imgFile.absolutePath)
            // Only the 90, 180 and 270 degree tags rotate the image. Flipped, normal or undefined
            // orientation keeps the identity matrix.
            when (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }
        } catch (e: Exception) {
            // If EXIF cannot be read, the bitmap is returned without rotation.
            e.printStackTrace()
        }
        // The filter flag smooths the pixels while the matrix rotates them.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
        return bmp
    }

    /**
     * A stored price_test value wins. Without one, a nonzero installTime gets a random group that
     * is reported. A zero installTime, which getAppTime returns on failure, stores false for good
     * without reporting.
     */
    private fun getOrCreatePriceTest(context: Context, installTime: Long) =
        context.getSharedPreferences("ABTestSharedPreference", Context.MODE_PRIVATE).run {
            if (this.contains("price_test")) {
                getBoolean("price_test", false)
            } else if (installTime != 0L) {
                val r = Random.nextBoolean()
                edit().putBoolean("price_test", r).apply()
                val jsonEvent = JSONObject()
                    .put("price_test", if(r) "B" else "A")
                YandexMetrica.reportEvent("price_test", jsonEvent.toString())
                r
            } else {
                edit().putBoolean("price_test", false).apply()
                false
            }
        }

    /**
     * Returns the first install time when first is true, otherwise the last update time, and 0
     * when the package info cannot be read.
     */
    private fun getAppTime(context: Context, first: Boolean) = try {

        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        if (first) info.firstInstallTime
        else info.lastUpdateTime
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    }

    /**
     * Builds a separate Resources object with the target locale through the older
     * Configuration.locale field. Locale.setDefault also changes the default locale for the whole
     * process.
     */
    private fun getStringInLocale(context: Context, resId: Int, localeStr: String): String {
        val res = context.resources
        val am = res.assets
        val dm = res.displayMetrics
        val config = Configuration(res.configuration)

        val targetLocale = Locale(localeStr)
        Locale.setDefault(targetLocale)

        config.locale = targetLocale

        val localizedRes = Resources(am, dm, config)
        return localizedRes.getString(resId).also {
            // restore
            Resources(am, dm, res.configuration)
        }
    }

    private fun getLocalizedString(activity: Activity, resId: Int, localizedStr: String): String {

        var resources = activity.resources
        var configuration = resources.configuration
        // The copy keeps setLocale from changing the activity's own configuration.
        configuration = Configuration(configuration)
        configuration.setLocale(Locale(localizedStr))

        val localizedContext = activity.createConfigurationContext(configuration)

        return localizedContext.resources.getString(resId)
    }
}
