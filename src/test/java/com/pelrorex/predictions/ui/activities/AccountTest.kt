/*
 * Robolectric tests cover the account screens: email sign-up and sign-in, Google sign-in, editing
 * the profile, logging out, and setting the avatar from the camera or the gallery. setUp starts
 * the local server, and the real IPredictionsApi talks to it. The outcome is checked in the Room
 * user table through storedUser, where a row means a signed-in user and null means nobody. Clicks
 * are followed by idling the main looper, and work that finishes off the main thread is awaited
 * with waitUntil. Results from the Google picker, camera, gallery and crop are sent back by hand
 * through the activity shadow, with the request each one was started with.
 */
package com.pelrorex.predictions.ui.activities

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.pelrorex.predictions.R
import com.pelrorex.predictions.data.api.IPredictionsApi
import com.pelrorex.predictions.data.local.AppDatabase
import com.pelrorex.predictions.data.local.model.UserData
import com.pelrorex.predictions.data.local.table.UserTable
import com.pelrorex.predictions.faq.UserViewModel
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.waitUntil
import com.yalantis.ucrop.UCropActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** Issues 9 and 10: sign-in, sign-up, Google sign-in, the profile and its picture. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = IPredictionsApi.getInstance()

    @Before
    fun setUp() {
        startServer()
        // FileProvider keeps its roots in a static cache, which would point at an earlier test's files.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /**
     * Blocks on the DAO's getMyProfile. The tests treat a null result as no signed-in user.
     */
    private fun storedUser() = runBlocking { AppDatabase.getInstance(app).userDao().getMyProfile() }

    /**
     * Runs everything queued on the main looper, so work that a click posted has happened before
     * the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Pairs performClick with idle, so each tap's main-thread work is done before the caller goes
     * on.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    private fun Activity.fill(vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

    /**
     * Resolves the expected text from the string resource in the current locale and compares it
     * with the latest toast.
     */
    private fun toast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    /** An account made on the server by another device. */
    private fun account(password: String = "secret1"): UserData =
        runBlocking { api.userRegister("ann@example.com", password, "Ann", "Lee").await() }.data!!

    /** Signed in on an earlier run: the row is in Room before the app starts. */
    private fun signedIn() = account().also {
        // Writing the row straight into Room, with a null avatar, gives the app an existing
        // session without going through the sign-in screen.
        runBlocking { AppDatabase.getInstance(app).userDao().insert(UserTable(it.id, it.token, it.email, it.name, it.surname, null)) }
    }

    /** The sign-in screen, once it has its view model (after the tokens). */
    private fun signInScreen(): Pair<SignInActivity, UserViewModel> {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val viewModel = DependencyProvider.provideUserViewModel(activity)
        // Waiting until errorCode has an observer makes sure the screen has subscribed to the view
        // model before the test drives the form.
        waitUntil { viewModel.errorCode.hasObservers() }
        return activity to viewModel
    }

    private fun profileScreen(): Pair<UserProfileActivity, UserViewModel> {
        val activity = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        // The profile name is filled in from the stored user, so a non-empty name shows the screen
        // has finished loading.
        waitUntil { activity.findViewById<TextView>(R.id.profile_name_tv).text.isNotEmpty() }
        return activity to DependencyProvider.provideUserViewModel(activity)
    }

    /** Taps the avatar (permissions granted) and a source in the photo dialog; returns the request. */
    private fun pickSource(profile: Activity, source: Int): ShadowActivity.IntentForResult {
        // Granting both permissions up front makes the avatar tap open the source dialog at once
        // instead of asking for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        profile.click(R.id.profile_avatar)
        // source is the id of a button inside the dialog, either the camera entry or the gallery
        // entry.
        ShadowDialog.getLatestDialog().findViewById<View>(source).performClick()
        idle()
        // The returned request carries the intent that the matching result has to be sent back
        // with.
        return shadowOf(profile).nextStartedActivityForResult
    }

    /** The camera writes [picture] into the app's file; returns the crop request that follows. */
    private fun takePhoto(profile: Activity, picture: ByteArray): ShadowActivity.IntentForResult {
        val camera = pickSource(profile, R.id.btn_take_photo)
        // The camera request leaves exactly one file in the pictures directory; single fails the
        // test if there is none or more than one. The bytes written there act as the captured
        // photo.
        profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single().writeBytes(picture)
        // The result comes back with no data intent, so the screen has to read the picture from
        // that file.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null)
        return shadowOf(profile).nextStartedActivityForResult
    }

    /**
     * Encodes a blank 8 by 8 RGB image as PNG with ImageIO, giving real image bytes for the crop
     * and upload steps.
     */
    private fun png() = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    @Test
    fun signUpStoresTheUserAndTheProfileShowsTheName() {
        val (activity, _) = signInScreen()
        // This toggle switches the form into sign-up mode, where the name and surname fields are
        // read as well.
        activity.click(R.id.sign_or_login_tv)
        activity.fill(R.id.sign_name_et to "Ann", R.id.sign_surname_et to "Lee",
            R.id.sign_email_et to "ann@example.com", R.id.sign_pass_et to "secret1")
        activity.click(R.id.sign_in_btn)
        waitUntil { activity.isFinishing }
        val row = storedUser()!!
        assertEquals(listOf("Ann", "Lee", "ann@example.com"), listOf(row.name, row.surname, row.email))
        // A successful sign-up also marks the analytics profile as authorized.
        assertEquals(true, DependencyProvider.getYandexAttrProfile().is_authorized)
        val (profile, _) = profileScreen()
        assertEquals("Ann", profile.findViewById<TextView>(R.id.profile_name_tv).text.toString())
    }

    @Test
    fun signInWithEmailAndPasswordStoresTheUser() {
        val user = account()
        val (activity, _) = signInScreen()
        activity.fill(R.id.sign_email_et to "ann@example.com", R.id.sign_pass_et to "secret1")
        activity.click(R.id.sign_in_btn)
        waitUntil { activity.isFinishing }
        // The stored token equals the one the server issued at registration, which shows that
        // sign-in reached the same account.
        assertEquals(user.token, storedUser()!!.token)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStoresNothing() {
        account()
        val (activity, viewModel) = signInScreen()
        activity.fill(R.id.sign_email_et to "ann@example.com", R.id.sign_pass_et to "secret2")
        activity.click(R.id.sign_in_btn)
        // loading going back to false marks the end of the failed request, and the error toast has
        // been shown by then.
        waitUntil { viewModel.loading.value == false }
        toast(R.string.wrong_login_or_password)
        assertNull(storedUser())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun badFormsAreStoppedBeforeAnyCall() {
        account(password = "12345") // the server would take this password
        val (activity, viewModel) = signInScreen()
        // Each call fills the given fields, taps the button and expects the "invalid field" text
        // followed by the hint of the rejected field. Fields that are not refilled keep their
        // earlier text.
        fun refused(hint: Int, vararg fields: Pair<Int, String>) {
            activity.fill(*fields)
            activity.click(R.id.sign_in_btn)
            assertEquals("${app.getString(R.string.invalid_field)} ${app.getString(hint)}", ShadowToast.getTextOfLatestToast())
        }
        // An email without "@" is refused first, then a five-character password.
        refused(R.string.hint_email, R.id.sign_email_et to "ann.example.com", R.id.sign_pass_et to "secret1")
        refused(R.string.hint_password, R.id.sign_email_et to "ann@example.com", R.id.sign_pass_et to "12345")
        activity.click(R.id.sign_or_login_tv)
        refused(R.string.hint_name, R.id.sign_name_et to "Al", R.id.sign_surname_et to "Lee",
            R.id.sign_email_et to "al@example.com", R.id.sign_pass_et to "secret1")
        // Only the name and surname are refilled, so the valid email and password from the
        // previous call remain and the two-letter surname is the only bad field.
        refused(R.string.hint_surname, R.id.sign_name_et to "Alan", R.id.sign_surname_et to "Li")
        assertNull(viewModel.loading.value) // no request was started
        assertNull(storedUser())
    }

    @Test
    fun googleSignInSendsTheTokenOfThePickedAccount() {
        val (activity, _) = signInScreen()
        activity.click(R.id.google_sign_in_frame)
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The Google picker must be started with request code 9002, and both results below are
        // sent back for that request.
        assertEquals(9002, picker.requestCode)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null) // nobody picked
        idle()
        // A cancelled pick leaves the sign-in screen open and stores nothing.
        assertFalse(activity.isFinishing)
        GoogleSignIn.setAccountForTest("gina@example.com")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent())
        waitUntil { activity.isFinishing }
        // Only the presence of a token is checked, because its value comes from the server.
        assertNotNull(storedUser()!!.token)
    }

    @Test
    fun editingTheSurnameChangesItOnTheServerAndInRoom() {
        val user = signedIn()
        val (profile, viewModel) = profileScreen()
        // the gray tick (a surname under three characters) saves nothing
        profile.findViewById<EditText>(R.id.profile_surname_et).setText("Le")
        // Clicking through the shadow routes the menu item into the activity's options-item
        // handling.
        shadowOf(profile).clickMenuItem(R.id.change_tick)
        idle()
        // loading is still null, so no request was made for the too-short surname.
        assertNull(viewModel.loading.value)
        profile.findViewById<EditText>(R.id.profile_surname_et).setText("Leeson")
        shadowOf(profile).clickMenuItem(R.id.change_tick)
        waitUntil { storedUser()?.surname == "Leeson" }
        // The surname is read back from the server with the user's token, which shows it was saved
        // remotely and not only in Room.
        assertEquals("Leeson", runBlocking { api.getUserData(user.token!!).await() }.data!!.surname)
    }

    @Test
    fun logoutAsksFirstAndThenClearsTheUser() {
        signedIn()
        val (profile, _) = profileScreen()
        // Each call taps logout again and presses the given button of the latest dialog.
        fun answer(button: Int) {
            profile.click(R.id.logout_tv)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            idle()
        }
        // Declining keeps the row. Only confirming deletes it and closes the profile.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertNotNull(storedUser())
        answer(DialogInterface.BUTTON_POSITIVE)
        waitUntil { profile.isFinishing }
        assertNull(storedUser())
    }

    @Test
    fun aCroppedPhotoBecomesTheAvatar() {
        signedIn()
        val (profile, _) = profileScreen()
        val picture = png()
        val crop = takePhoto(profile, picture)
        // The crop activity really runs on the crop intent, and its own result code and data are
        // handed back to the profile.
        val cropScreen = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get())
        shadowOf(profile).receiveResult(crop.intent, cropScreen.resultCode, cropScreen.resultIntent)
        waitUntil { storedUser()?.avatar != null }
        // The avatar URL is downloaded and compared byte for byte with the picture written as the
        // camera photo.
        assertArrayEquals(picture, URL(storedUser()!!.avatar).readBytes())
    }

    @Test
    fun aGalleryPictureIsCompressedAndBecomesTheAvatar() {
        signedIn()
        val (profile, _) = profileScreen()
        val pick = pickSource(profile, R.id.btn_open_gallery)
        val picture = File(profile.filesDir, "pick.png").apply { writeBytes(png()) }
        // The gallery answer is a file Uri that points into the app's own files directory.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitUntil { storedUser()?.avatar != null }
        // Only non-empty content is checked, because compression changes the bytes.
        assertTrue(URL(storedUser()!!.avatar).readBytes().isNotEmpty())
    }

    @Test
    fun aDeniedPermissionShowsItsMessageAndSendsNothing() {
        signedIn()
        val (profile, viewModel) = profileScreen()
        // No permissions are granted in this test, so the tap ends in a permission request instead
        // of the source dialog.
        profile.click(R.id.profile_avatar)
        val asked = shadowOf(profile).lastRequestedPermission
        assertEquals(100, asked.requestCode)
        val (granted, denied) = PackageManager.PERMISSION_GRANTED to PackageManager.PERMISSION_DENIED
        // Results follow the order of requestedPermissions: denying the first entry gives the
        // camera message, and denying the second gives the gallery message.
        profile.onRequestPermissionsResult(100, asked.requestedPermissions, intArrayOf(denied, granted))
        toast(R.string.camera_not_recieived)
        profile.onRequestPermissionsResult(100, asked.requestedPermissions, intArrayOf(granted, denied))
        toast(R.string.gallery_not_received)
        idle()
        // Neither partial grant opens the source dialog or starts a request.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(viewModel.loading.value)
    }

    @Test
    fun aCancelledCropOrPickChangesNothing() {
        signedIn()
        val (profile, viewModel) = profileScreen()
        val crop = takePhoto(profile, png())
        // The crop is cancelled after a real photo has been taken, and the gallery pick is
        // cancelled after it; neither may start an upload or set an avatar.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_CANCELED, null)
        val pick = pickSource(profile, R.id.btn_open_gallery)
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertNull(viewModel.loading.value)
        assertNull(storedUser()!!.avatar)
    }
}
