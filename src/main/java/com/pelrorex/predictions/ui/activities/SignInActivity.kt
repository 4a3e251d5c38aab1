/*
 * Runs one screen that switches between email sign-in and registration, checks the form, and
 * passes credentials or a Google ID token to a UserViewModel. The view model is built later,
 * inside a coroutine started by subscribeUI once the device token, the Fb token and ANDROID_ID are
 * gathered, so both form submit methods first check that it exists. isSignInMode is the shared
 * state that onClick, onBackPressed and the two show*Mode methods read or set. Observers on the
 * view model's LiveData drive the progress dialog, the error toast, the is_authorized flag on
 * yandexAttrProfile, and closing the screen once user data arrives.
 */
package com.pelrorex.predictions.ui.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.pelrorex.predictions.R
import com.pelrorex.predictions.data.repo.YandexAttrProfile
import com.pelrorex.predictions.faq.UserViewModel
import com.pelrorex.predictions.util.DependencyProvider
import kotlinx.android.synthetic.main.sign_in_layout.*
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener so that one onClick handles the mode toggle, the submit button
 * and the Google frame.
 */
class SignInActivity : BaseActivity(), View.OnClickListener {
    private var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * True while the email sign-in layout is shown and false while the registration layout with
     * name fields is shown; only the last line of showSignInMode and showSignUpMode changes it.
     */
    private var isSignInMode: Boolean = true
    /**
     * Optional heading taken from the "TitleDescription" intent extra; when it is non-null,
     * showSignInMode uses it instead of the default title.
     */
    private var titleDescription: String? = null
    /**
     * Assigned inside the coroutine in subscribeUI, so reading it before that coroutine finishes
     * throws; the submit methods guard against this with isInitialized.
     */
    private lateinit var userViewModel: UserViewModel

    /**
     * Fetched from DependencyProvider on first use, which happens at the first userData emission.
     */
    private val yandexAttrProfile: YandexAttrProfile by lazy {
        DependencyProvider.getYandexAttrProfile()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_in_layout)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        showSignInMode()
        sign_or_login_tv.setOnClickListener(this)
        sign_in_btn.setOnClickListener(this)
        google_sign_in_frame.setOnClickListener(this)

        val beginIndex = 0

        val signInText = getString(R.string.sign_in)
        val signInWith = getString(R.string.with_google)
        val text = "$signInText $signInWith"

        val googleIndex = text.indexOf("Google")

        val ss = SpannableStringBuilder(text)
        ss.apply {
            setSpan(
                    StyleSpan(Typeface.NORMAL),
                    beginIndex,
                    text.length - googleIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Bold runs from the first "Google" to the end of the text, so only that trailing word
            // stands out in the label.
            setSpan(
                    StyleSpan(Typeface.BOLD),
                    googleIndex,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        with_google_tv.text = ss

        // Configure sign-in to request an ID token for the server client and the user's email address.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build()

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        // Only starts the coroutine; the view model does not exist yet when onCreate returns.
        subscribeUI()
        try {
            if (intent.hasExtra("TitleDescription")) {
                titleDescription = intent.getStringExtra("TitleDescription")
                sign_in_title.text = titleDescription
            } else
                titleDescription = null
        } catch (e: Exception) {
            // If reading the extra fails for any reason, the default title set by showSignInMode
            // stays in place.
            titleDescription = null
        }
    }

    private fun subscribeUI() {
        lifecycleScope.launch {
            // async fetches the Fb token at the same time as the device token and the ANDROID_ID
            // lookup; await joins them before the view model is built.
            val fbTokenDef = async { getFbToken() }
            val token = getDeviceToken()
            val androidId = Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
            )
            val fbToken = fbTokenDef.await()
            userViewModel = DependencyProvider.provideUserViewModel(
                    this@SignInActivity,
                    androidId,
                    token,
                    fbToken
            )

            // Each observer uses the activity as its lifecycle owner. A non-null token marks the
            // profile as authorized, and any non-null user closes the screen, even one without a
            // token.
            userViewModel.userData.observe(this@SignInActivity, Observer {
                if (it?.token != null)
                    yandexAttrProfile.is_authorized = true
                else
                    yandexAttrProfile.is_authorized = false

                if (it != null)
                    finish()
            })

            userViewModel.loading.observe(this@SignInActivity, Observer {
                // Null values are ignored; only an explicit true or false shows or hides the
                // dialog.
                if (it == true) {
                    val message = getString(R.string.loading_data)
                    showProgress(getString(R.string.please_wait), message)
                } else if (it == false)
                    hideLoading()
            })

            userViewModel.errorCode.observe(this@SignInActivity, Observer {
                // Every errorCode emission shows the same wrong-login toast, whatever the code's
                // value.
                Toast.makeText(this@SignInActivity, resources.getString(R.string.wrong_login_or_password), Toast.LENGTH_SHORT).show()
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code passed to startActivityForResult in onClick, so results from
        // other requests are ignored.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button goes through onBackPressed, so it follows the same mode rules as the
        // system back key. Returning true marks every menu item as handled.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onBackPressed() {
        // In sign-up mode, back returns to sign-in instead of closing. Unlike the toggle in
        // onClick, this path does not clear the fields.
        if (isSignInMode)
            finish()
        else
            showSignInMode()
    }

    private fun handleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed sign-in as ApiException, which is only logged below, so
            // the screen stays open.
            val account = task.getResult(ApiException::class.java)!!
            userViewModel.googleSignIn(account.idToken!!)
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        if (v == sign_or_login_tv) {
            // Clears the fields before switching so that values typed in one mode do not carry
            // over into the other.
            clearFields()
            if (isSignInMode)
                showSignUpMode()
            else
                showSignInMode()
        } else if (v == sign_in_btn) {
            if (isSignInMode)
                submitSignIn()
            else
                submitSignUp()
        } else if (v == google_sign_in_frame) {
            val signInIntent = mGoogleSignInClient!!.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }
    }

    private fun clearFields() {
        sign_name_et.setText(null)
        sign_surname_et.setText(null)
        sign_email_et.setText(null)
        sign_pass_et.setText(null)
    }

    private fun showSignInMode() {
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp)
        // An empty title leaves only the close icon in the action bar.
        title = ""
        if (titleDescription != null)
            sign_in_title.text = titleDescription
        else
            sign_in_title.text = getString(R.string.sign_in_title)
        google_sign_in_frame.visibility = View.VISIBLE
        or_tv.visibility = View.VISIBLE
        sign_name_frame.visibility = View.GONE
        sign_surname_frame.visibility = View.GONE
        val signUpString = getString(R.string.sign_up)
        sign_in_btn.text = getString(R.string.sign_in)
        val beginIndex = 0
        val text =
                getString(R.string.havent_account) + " " + signUpString
        val signUpIndex = text.indexOf(signUpString)

        val ss = SpannableStringBuilder(text)
        ss.apply {
            setSpan(
                    StyleSpan(Typeface.NORMAL),
                    beginIndex,
                    text.length - signUpIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Colour and bold cover the text from the sign-up word to the end. For example, with a
            // 12-character prefix, a space and "Sign up", signUpIndex is 13 and characters 13 to
            // 19 are highlighted.
            setSpan(
                    ForegroundColorSpan(Color.parseColor("#0f4583")),
                    signUpIndex,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            setSpan(
                    StyleSpan(Typeface.BOLD),
                    signUpIndex,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        sign_or_login_tv.text = ss
        isSignInMode = true
    }

    /**
     * Mirrors showSignInMode: it hides the Google option and the "or" divider, shows the name
     * fields, and swaps the close icon for a back arrow titled with the back text.
     */
    private fun showSignUpMode() {
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        title = getString(R.string.back)
        sign_in_title.text = getString(R.string.sign_up_title)
        google_sign_in_frame.visibility = View.GONE
        or_tv.visibility = View.GONE
        sign_name_frame.visibility = View.VISIBLE
        sign_surname_frame.visibility = View.VISIBLE
        sign_in_btn.text = getString(R.string.sign_up)
        val signInString = getString(R.string.sign_in)
        val text =
                getString(R.string.have_an_account) + " " + signInString
        val beginIndex = 0
        val signInIndex = text.indexOf(signInString)

        val ss = SpannableStringBuilder(text)
        ss.apply {
            setSpan(
                    StyleSpan(Typeface.NORMAL),
                    beginIndex,
                    text.length - signInIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            setSpan(
                    ForegroundColorSpan(Color.parseColor("#0f4583")),
                    signInIndex,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            setSpan(
                    StyleSpan(Typeface.BOLD),
                    signInIndex,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        sign_or_login_tv.text = ss
        isSignInMode = false
    }

    private fun submitSignIn() {
        // Until subscribeUI has both tokens there is no view model, and a tap does nothing.
        if (::userViewModel.isInitialized && validateCredentials()) {
            userViewModel.signIn(
                    sign_email_et.text.toString(),
                    sign_pass_et.text.toString()
            )
        }
    }

    /**
     * The email must match Patterns.EMAIL_ADDRESS and the password must be longer than 5
     * characters, so at least 6. Only the first failing field is reported; a valid email with a
     * 5-character password shows an error naming the password hint.
     */
    private fun validateCredentials(): Boolean {
        if (isValidEmail(sign_email_et.text?.toString())) {
            if ((sign_pass_et.text?.length ?: 0) > 5)
                return true
            else
                showFieldError(sign_pass_et.hint.toString())
        } else {
            showFieldError(sign_email_et.hint.toString())
        }
        return false
    }

    private fun validateNameAndSurname(): Boolean {
        // Names need at least 3 characters, so "Al" fails. Checks go name, surname, then
        // credentials, and stop at the first failure so only one message shows.
        if ((sign_name_et.text?.length ?: 0) <= 2)
            showFieldError(sign_name_et.hint.toString())
        else if ((sign_surname_et.text?.length ?: 0) <= 2)
            showFieldError(sign_surname_et.hint.toString())
        else return validateCredentials()
        return false
    }

    private fun isValidEmail(email: String?): Boolean {
        val emailPattern = Patterns.EMAIL_ADDRESS
        // A null email counts as invalid instead of reaching the matcher.
        return email != null && emailPattern.matcher(email).matches()
    }

    private fun showFieldError(fieldName: String) {
        // The message is the invalid_field string, a space, then the field's hint, so the wording
        // shown follows each EditText's hint.
        showErrorMessage("${getString(R.string.invalid_field)} $fieldName")
    }

    private fun submitSignUp() {
        if (::userViewModel.isInitialized && validateNameAndSurname())
            // Arguments go in the order email, password, name, surname.
            userViewModel.signUp(
                    sign_email_et.text.toString(),
                    sign_pass_et.text.toString(),
                    sign_name_et.text.toString(),
                    sign_surname_et.text.toString()
            )
    }

    companion object {
        /**
         * Request code that ties the Google sign-in launch in onClick to its result in
         * onActivityResult.
         */
        private const val RC_SIGN_IN = 9002
    }
}
