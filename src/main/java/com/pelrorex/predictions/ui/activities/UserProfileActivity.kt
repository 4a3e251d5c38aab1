/*
 * Shows and edits a user's profile. It fills the name, surname and email views from the view
 * model's user data, and it sends only the name or surname fields that changed. A new avatar
 * starts with a permission check and then a source dialog that the view model drives. A camera
 * photo is written to an app file and cropped with UCrop. A gallery pick is compressed instead.
 * Both paths end in changeAvatar. photoUri and photoAbsolutePath are set before the camera starts
 * and read back when its result arrives. Logout completes a deferred after the user answers the
 * confirmation dialog.
 */
package com.pelrorex.predictions.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.pelrorex.predictions.R
import com.pelrorex.predictions.faq.UserViewModel
import com.pelrorex.predictions.list.contract.MessageView
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.ViewUtil
import com.pelrorex.predictions.util.coroutines.CoroutinesManager
import com.pelrorex.predictions.util.ucrop.UCropHelper
import com.pelrorex.predictions.util.ucrop.dialog.PhotoSourceDialog
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.profile_activity.*
import kotlinx.coroutines.CompletableDeferred
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as its own click listener for the logout text and the avatar. It is also the text watcher
 * for the name and surname fields, where only afterTextChanged does any work.
 */
class UserProfileActivity : BaseActivity(), TextWatcher, View.OnClickListener {

    /**
     * Pairs the URI handed to the camera with the file path that is used to find the photo again
     * after capture.
     */
    data class UriAndPath(val photoUri: Uri?, val absolutePath: String?)

    /**
     * Lives in a field because the camera result comes back in a separate onActivityResult call.
     */
    private var photoUri: Uri? = null
    private var photoAbsolutePath: String? = null
    private val userViewModel by lazy { DependencyProvider.provideUserViewModel(this) }
    private val yandexAttrProfile by lazy { DependencyProvider.getYandexAttrProfile() }
    private var optionsMenu: Menu? = null
    /**
     * Becomes true on the first non-null user data and stays true. This keeps the text watchers
     * from being added twice, and it lets a later null value close the screen.
     */
    private var isAuthorized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_activity)
        title = getString(R.string.profile)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        logout_tv.setOnClickListener(this)
        profile_avatar.setOnClickListener(this)
        observeViewModel()
    }

    /**
     * The dialog is not shown here. The view model gets a callback that connects the dialog's
     * result channel, plus the two actions that start the gallery or the camera.
     */
    private fun openImagePicker() {
        val dialog = PhotoSourceDialog(this)
        userViewModel.openDialog({ dialog.setResultChannel(it) }, { openGallery() },
            { openCamera() })
    }

    private fun observeViewModel() {
        userViewModel.apply {

            // The is_authorized flag follows whether a token is present, so null user data counts
            // as false.
            userData.observe(this@UserProfileActivity, Observer { userData ->
                yandexAttrProfile.is_authorized = userData?.token != null
                ViewUtil.loadImage(userData?.avatar, profile_avatar)
                // A null value closes the screen only after data has been seen once, so a first
                // null at start-up leaves it open.
                userData?.let { data ->
                    profile_name_tv.text = data.name
                    profile_email_tv.text = data.email
                    profile_email_et.setText(data.email)
                    profile_name_et.setText(data.name)
                    profile_surname_et.setText(data.surname)
                    // The watchers are attached after the first setText calls, so that initial
                    // fill does not call updateSaveIcon. Later user data updates call setText
                    // again and then do trigger it.
                    if (!isAuthorized) {
                        isAuthorized = true
                        profile_name_et.addTextChangedListener(this@UserProfileActivity)
                        profile_surname_et.addTextChangedListener(this@UserProfileActivity)
                    }
                } ?: run {
                    if (isAuthorized) {
                        onBackPressed()
                    }
                }
            })

            // True shows the saving dialog and false hides it.
            loading.observe(this@UserProfileActivity, Observer {
                when (it) {
                    false -> {
                        hideLoadingDialog()
                    }

                    true -> showLoadingDialog(
                        getString(R.string.please_wait),
                        getString(R.string.saving_data)
                    )
                }
            })

            // The emitted value is not read, so every error shows the same server error message.
            errorCode.observe(this@UserProfileActivity, Observer {
                MessageView.showErrorMessage(
                    this@UserProfileActivity,
                    getString(R.string.server_error)
                )
            })
        }
    }

    private fun decodeImage(imageUri: Uri) {
        CoroutinesManager.create().launchOnUITryCatch({
            // Gallery picks skip the crop screen and are compressed before upload. Failures show
            // the same error as a failed upload.
            val imageFile = ViewUtil.compressImage(
                imageUri,
                this@UserProfileActivity,
                500,
                500,
                80
            ).await()
            // The awaited file goes straight to changeAvatar, with no crop step as the camera path
            // has.
            userViewModel.changeAvatar(imageFile)
        }, {
            it.printStackTrace()
            MessageView.showErrorMessage(this@UserProfileActivity, getString(R.string.server_error))
        })
    }

    fun openCamera() {
        // Without a file for the picture the camera is not started.
        val uriAndPath = createCameraOutput() ?: return
        // EXTRA_OUTPUT makes the camera write the full image to photoUri rather than return it in
        // the result intent. Both fields must be stored before the launch so the request 200
        // branch can find the file.
        photoUri = uriAndPath.photoUri
        photoAbsolutePath = uriAndPath.absolutePath
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(takePictureIntent, 200)
    }

    fun openGallery() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // Request code 201 sends the picked image to decodeImage. The chooser lets any app that
        // answers ACTION_GET_CONTENT for images supply it.
        startActivityForResult(
            Intent.createChooser(intent, "Select Picture"),
            201
        )
    }

    /**
     * Returns null, with a toast, if the file cannot be created.
     */
    fun createCameraOutput(): UriAndPath? {
        // An IOException from createImageFile is caught inside and leaves photoFile null, so the
        // method returns null after one toast. Any other exception, such as one from FileProvider,
        // reaches the outer catch, gives the same toast and also returns null.
        var photoFile: File? = null
        try {
            var photoPath = ""
            try {
                val image = createImageFile()
                photoFile = image
                photoPath = image.absolutePath
            } catch (ex: IOException) {
                ex.printStackTrace();
                Toast.makeText(this, R.string.take_photo_failed, Toast.LENGTH_LONG).show()
            }
            photoFile?.let {
                // From Android N a file URI may not be passed to another app, so a FileProvider
                // URI with the authority packageName + ".provider" is used. getUriForFile throws
                // if no provider answers to that authority.
                val photoURI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        this,
                        applicationContext.packageName
                                + ".provider", photoFile
                    )
                } else Uri.fromFile(photoFile)
                return UriAndPath(photoURI, photoPath)
            } ?: return null
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(this, R.string.take_photo_failed, Toast.LENGTH_LONG).show()
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Four request codes land here: UCrop.REQUEST_CROP for the crop result, 123, 200 from
        // openCamera and 201 from openGallery.
        when (requestCode) {
            UCrop.REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    val resultUri = UCropHelper.getOutput(data!!)
                    // The path of the crop output URI becomes the new avatar file.
                    userViewModel.changeAvatar(File(resultUri?.path))
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // A crop error is only printed, and the avatar stays as it was.
                    UCropHelper.getError(data!!)!!.printStackTrace()
                }
            }

            // A result code of 5 on request 123 closes this screen. Any other code is ignored.
            123 -> if (resultCode == 5) {
                finish()
            }

            200 ->

                if (resultCode == Activity.RESULT_OK) {
                    // Nothing happens unless both photoUri and photoAbsolutePath were stored by
                    // openCamera.
                    photoUri?.let {
                        photoAbsolutePath?.let { path ->
                            val file = File(path)
                            val options = UCropHelper.UCropOptions()
                            options.setToolbarColor(resources.getColor(R.color.default_send_color))
                            options.setToolbarWidgetColor(Color.WHITE)
                            options.setStatusBarColor(resources.getColor(R.color.default_send_color))
                            options.setActiveControlsWidgetColor(resources.getColor(R.color.default_send_color))
                            options.setRootViewBackgroundColor(Color.BLACK)
                            // photoUri is replaced with a file URI for the same path and used as
                            // both source and destination, so the crop overwrites the captured
                            // photo. The result is capped at 1000 by 1000 pixels and returns under
                            // UCrop.REQUEST_CROP.
                            photoUri = Uri.fromFile(file)
                            UCropHelper.of(photoUri!!, photoUri!!)
                                .withOptions(options)
                                .withMaxResultSize(1000, 1000)
                                .start(this)
                        }
                    }
                }

            201 ->

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {

                        val originalUri = data.data!! // получаем из Intent
                        decodeImage(originalUri)
                    }
                }
        }
    }

    /**
     * The deferred receives TRUE from the positive button. It receives CANCEL from the negative
     * button or from cancelling the dialog by back or an outside touch.
     */
    private fun showLogoutDialog(cont: CompletableDeferred<UserViewModel.AuthState>) {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialog.setTitle(resources.getString(R.string.logout_from_account))
        alertDialog.setMessage(resources.getString(R.string.logout_ask))
        alertDialog.setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
            dialog.dismiss()
            cont.complete(UserViewModel.AuthState.CANCEL)
        }
        alertDialog.setPositiveButton(resources.getString(R.string.yes)) { dialog, which ->
            dialog.dismiss()
            cont.complete(UserViewModel.AuthState.TRUE)
        }

        alertDialog.setOnCancelListener {
            cont.complete(UserViewModel.AuthState.CANCEL)
        }
        alertDialog.create().show()
    }

    /**
     * Finishes the screen directly. The home button and a null user data after loading also end up
     * here.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onClick(v: View?) {
        when (v) {
            logout_tv -> {
                // The view model gets a function that shows the confirmation dialog for the
                // deferred it supplies.
                userViewModel.logoutClick(
                    { showLogoutDialog(it) }
                )
            }

            profile_avatar -> {
                // Runtime permissions begin at API 23, which is above LOLLIPOP_MR1. Older versions
                // grant them at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    requestImagePermissions()
                } else openImagePicker()
            }

            else -> {}
        }
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this@UserProfileActivity,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Request 100 asks for both permissions when both are missing. Request 101 asks for the camera
     * alone and 103 asks for storage alone. When both are already granted, the picker opens at
     * once.
     */
    private fun requestImagePermissions() {
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !hasPermission(
                Manifest.permission.CAMERA
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                100
            )
        } else if (!hasPermission(Manifest.permission.CAMERA))
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                101
            )
        else if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                103
            )
        else openImagePicker()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Each code matches one request made in requestImagePermissions. The system can return
        // empty arrays when the request is interrupted. Indexing them then throws
        // ArrayIndexOutOfBoundsException, which is caught below and shown as the gallery message.
        try {
            when (requestCode) {
                100 -> {
                    // Request 100 listed the camera first and storage second, so both indexes are
                    // read. Each denied permission gets its own message, which means two messages
                    // when both are denied.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    ) {
                        openImagePicker()
                    } else {
                        for (i in grantResults.indices) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                                    MessageView.showErrorMessage(
                                        this,
                                        getString(R.string.gallery_not_received)
                                    )
                                } else {
                                    MessageView.showErrorMessage(
                                        this,
                                        getString(R.string.camera_not_recieived)
                                    )
                                }
                            }
                        }
                    }
                }

                101 -> {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openImagePicker()
                    } else {
                        MessageView.showErrorMessage(
                            this,
                            getString(R.string.camera_not_recieived)
                        )
                    }
                }

                103 -> {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openImagePicker()
                    } else {
                        MessageView.showErrorMessage(this, getString(R.string.gallery_not_received))
                    }
                }
            }

        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
            MessageView.showErrorMessage(this, getString(R.string.gallery_not_received))
        }
    }

    /**
     * Every edit of the name or surname field updates the tick.
     */
    override fun afterTextChanged(s: Editable?) {
        updateSaveIcon()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * The tick turns black only when both fields have at least 3 characters and at least one
     * differs from the loaded data. Otherwise it is gray. For example, an unchanged name "Ann"
     * with surname "Li" gives gray, because "Li" has 2 characters. Changing the surname to "Lee"
     * gives black.
     */
    private fun updateSaveIcon() {
        val nameText = profile_name_et.text
        val surnameText = profile_surname_et.text
        val isOk1 = nameText != null && nameText.length > 2
        val isOk2 = surnameText != null && surnameText.length > 2
        val userData = userViewModel.userData.value
        // String templates turn the Editables into plain strings. With no user data loaded, both
        // comparisons are false, so any valid input counts as changed.
        val isNotChanged = "$surnameText" == userData?.surname
                && "$nameText" == userData?.name
        val iconId = if (isOk1 && isOk2 && !isNotChanged) {
            R.drawable.check_black
        } else {
            R.drawable.check_gray
        }
        // optionsMenu is null until onCreateOptionsMenu runs, so an earlier call changes nothing.
        optionsMenu?.findItem(R.id.change_tick)?.setIcon(iconId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.profile_menu, menu)
        optionsMenu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.change_tick -> {
                val surname = profile_surname_et.text.toString()
                val name = profile_name_et.text.toString()
                // The gray tick saves nothing: both fields need at least 3 characters.
                if (name.length <= 2 || surname.length <= 2) return true
                // Only the fields that changed are sent, with null for a field left as it was. If
                // neither changed, no call is made. For example, an unchanged surname with the
                // name going from "Ann" to "Anna" sends ("Anna", null).
                val userData = userViewModel.userData.value
                if (surname == userData?.surname) {
                    if (name != userData?.name) {
                        userViewModel.changeUserData(name, null)
                    }
                } else {
                    if (name != userData?.name) {
                        userViewModel.changeUserData(name, surname)
                    } else {
                        userViewModel.changeUserData(null, surname)
                    }
                }
            }
        }

        return true
    }

    /**
     * An IOException thrown here is handled by createCameraOutput.
     */
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName: String = "JPEG_${timeStamp}_"
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a unique part between the timestamp prefix and ".jpg", so two photos
        // taken in the same second get separate files. If getExternalFilesDir returns null, the
        // file goes to the system temp directory.
        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        )
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
