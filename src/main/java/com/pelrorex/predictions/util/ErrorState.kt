/*
 * Turns a thrown failure into an integer code with toErrorCode, and any code into a Bundle with
 * buildErrorBundle, so a caller can pass one method's result straight to the other. It also holds
 * one lazily created shared instance, whose LiveData fields and atomic counters are state that any
 * caller reaching it through get() can read and update. The two mapping methods read none of that
 * state, so they can be called in any order.
 */
package com.pelrorex.predictions.util

import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.crashlytics.android.Crashlytics
import com.pelrorex.predictions.R
import java.io.InterruptedIOException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException

class ErrorState {
    companion object {
        @Volatile
        private var instance: ErrorState? = null

        /**
         * Returns the one shared instance, creating it on the first call; the volatile field plus
         * the second null check inside the lock mean concurrent first calls still leave a single
         * stored instance.
         */
        fun get(): ErrorState {
            return instance
                        ?: synchronized(this) { instance ?: ErrorState().also { instance = it } }
        }
    }

    // Maps a failure to the numeric error code shown to the user.
    fun toErrorCode(error: Throwable): Int {
        return when {
            // This branch is tested first, so connection, TLS, timeout, DNS and interrupted-IO
            // failures, and OutOfMemoryError, all return 69 without being logged to Crashlytics.
            error is okhttp3.internal.http2.ConnectionShutdownException || error is StreamResetException || error is SSLException || error is SSLPeerUnverifiedException ||
                    error is SSLHandshakeException || error is SocketTimeoutException || error is TimeoutException ||
                    error is InterruptedIOException || error is ConnectException || error is ProtocolException ||
                    error is UnknownHostException || error is OutOfMemoryError -> {
                69
            }
            error is HttpException -> {
                // Before mapping, logs the status plus the response's message, code, raw response,
                // body and success flag, joined by semicolons; if response() is null, each of
                // those parts prints as "null".
                Crashlytics.log("" + error.code() + ";${error.response()?.message()};${error.response()?.code()};${error.response()
                        ?.raw()};${error.response()?.body()};${error.response()?.isSuccessful()}")
                // Only an HTTP code of 500 keeps its own code; any other value becomes 486.
                when (error.code()) {
                    500 -> 500
                    else -> 486
                }
            }
            // An IllegalStateException is reported to Crashlytics as a non-fatal and mapped to
            // 481.
            error is IllegalStateException -> {
                Crashlytics.logException(error)
                481
            }
            // A Gson parse failure is reported the same way and mapped to 480.
            error is com.google.gson.JsonSyntaxException -> {
                Crashlytics.logException(error)
                480
            }
            else -> {
                // Every other throwable returns 70, but it is reported only when
                // ViewUtil.instance.isRecoverableError returns true for it.
                if (ViewUtil.instance.isRecoverableError(error)) {
                    Crashlytics.logException(error)
                }
                70
            }
        }
    }

    /**
     * Always stores the given code under "errorCode", then picks a "Tittle" and "Text" pair for
     * that code: the codes toErrorCode can return (except 70) get fixed "Error N" text or, for
     * 500, a string resource, codes 0 to 9 read string resources, and -1 gets "Hello".
     */
    fun buildErrorBundle(code: Int, resources: Resources): Bundle {
        val errorBundle = Bundle()
        errorBundle.putInt("errorCode", code)
        when (code) {
            69 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", "Error 69")
            }
            486 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", "Error 486")
            }
            500 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.error_500))
            }
            481 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", "Error 481")
            }
            480 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", "Error 480")
            }
            0 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.payment_verified))
            }
            // Codes 0 and 1 show the same payment_verified text.
            1 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.payment_verified))
            }
            2 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.pending_payment))
            }
            3 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.payment_declined))
            }
            4 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.payment_canceled))
            }
            5 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.subscription_expired))
            }
            6 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.error_6))
            }
            7 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.error_7))
            }
            8 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.payment_verification_failed_try_again_later))
            }
            9 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", resources.getString(R.string.not_enough_bonuses))
            }
            -1 -> {
                errorBundle.putString("Tittle", "Attention")
                errorBundle.putString("Text", "Hello")
            }
            else -> {
                // Any code not listed above, including 70 from toErrorCode, gets title "Error" and
                // text "70" whatever its value, so code 42 also shows "70".
                errorBundle.putString("Tittle", "Error")
                errorBundle.putString("Text", "70")
            }
        }
        return errorBundle
    }

    /**
     * The LiveData fields start at -1, or false for the flags, and their setters are private, so
     * callers change state by setting values on the existing LiveData objects, which keeps current
     * observers attached.
     */
    @Volatile
    var errorCode: MutableLiveData<Int> = MutableLiveData(-1)
        private set

    @Volatile
    var retryCode: MutableLiveData<Int> = MutableLiveData(-1)
        private set

    @Volatile
    var loading: MutableLiveData<Boolean> = MutableLiveData(false)
        private set

    @Volatile
    var visible: MutableLiveData<Boolean> = MutableLiveData(false)
        private set

    @Volatile
    var cancelable: MutableLiveData<Boolean> = MutableLiveData(false)
        private set

    /**
     * The counters start at -1; the AtomicInteger reference cannot be replaced from outside, so
     * callers change the count only through its atomic operations.
     */
    @Volatile
    var retryCount: AtomicInteger = AtomicInteger(-1)
        private set

    @Volatile
    var dialogCode: MutableLiveData<Int> = MutableLiveData(-1)
        private set

    @Volatile
    var bannerCode: MutableLiveData<Int> = MutableLiveData(-1)
        private set

    @Volatile
    var toastCode: MutableLiveData<Int> = MutableLiveData(-1)
        private set

    @Volatile
    var attemptCount: AtomicInteger = AtomicInteger(-1)
        private set

    @Volatile
    var requestCount: AtomicInteger = AtomicInteger(-1)
        private set
}
