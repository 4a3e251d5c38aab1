/*
 * Manages the signed-in user's profile: signing up, signing in with email or Google, editing the
 * name, changing the avatar, and logging out. Each network action gets a Deferred<RegResponse>
 * from the repo and passes it to parseRegResponse, which drives the loading flag, updates the
 * stored and live profile, or records an error code. Logout and the photo-source dialog give the
 * UI a CompletableDeferred, then suspend until the UI completes it with the user's choice.
 */
package com.pelrorex.predictions.faq

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.crashlytics.android.Crashlytics
import com.pelrorex.predictions.data.local.model.RegResponse
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.util.AnalyticsTracker
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.ViewUtil
import retrofit2.HttpException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.HashMap

class UserViewModel(private val repo: UserRepo,utmSource:String,utmMedium:String,utmTerm:String) : ViewModel(){

    /**
     * Holds the object the repo exposed at construction, so writes to userData.value go to that
     * same LiveData.
     */
    val userData = repo.myProfileLiveData
    val loading = MutableLiveData<Boolean>()
    /**
     * Receives the HTTP status code of a failed request, or 0 for any other exception.
     */
    val errorCode = MutableLiveData<Int>()

    enum class AuthState{
        TRUE,
        CANCEL
    }

    /**
     * Sets LiveData values directly, so it must run on the main thread; viewModelScope's default
     * dispatcher provides that.
     */
    private suspend fun parseRegResponse(rawResult : Deferred<RegResponse>): Unit {
        try {
            loading.value = true
            val parsed = rawResult.await()
            // A non-zero status changes neither userData nor errorCode.
            if (parsed.status != 0) {
                print("errorParseResp")
            } else {
                // A status-0 response with null data throws here, and the catch below reports it
                // as error code 0.
                val data = parsed.data!!
                repo.updateLocalProfile(data)
                userData.value = data
            }

        } catch (ex: Exception) {
            // Only HttpException supplies a code; any other exception reports 0.
            errorCode.value = (ex as? HttpException)?.code() ?: 0
            ex.printStackTrace()
        } finally {
            // Runs after success, a non-zero status or an exception, so the spinner always clears.
            loading.value = false
        }
    }

    fun logoutClick(action: (approve: CompletableDeferred<AuthState>) -> Unit){
        viewModelScope.launch {
            val approve = CompletableDeferred<AuthState>()
            action(approve)
            // Any result other than TRUE, such as CANCEL, leaves the profile untouched.
            if(approve.await() != AuthState.TRUE) return@launch
            DependencyProvider.instance.getYandexAttrProfile().is_authorized = false
            repo.deleteMyProfile()
            // Clearing userData last means observers see the signed-out state only after the
            // stored profile is deleted.
            userData.value = null
        }
    }


    fun openDialog(show:(send : CompletableDeferred<Int>) -> Unit, onGallery:() -> Unit, onCamera:() -> Unit){
        viewModelScope.launch {
            val res = CompletableDeferred<Int>()
            show(res)
            // any other result closes the dialog without a callback
            when(res.await()){
                1 -> onCamera()
                2 -> onGallery()
            }
        }
    }

    fun changeAvatar(file: File){
        viewModelScope.launch {
            val requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            val body = MultipartBody.Part.createFormData("avatar", file.name, requestFile);
            // Requires a signed-in profile with a token.
            val r = repo.changeAvatar(userData.value!!.token!!,body)
            parseRegResponse(r)
            // parseRegResponse catches its own exceptions, so this event is tracked after both
            // success and failure.
            AnalyticsTracker.instance.trackEvent("avatar_change")
        }
    }

    fun changeUserData(name: String?,surname: String?){
        viewModelScope.launch {
            val map = HashMap<String,String>()
            // Null fields are left out of the map, so passing two nulls sends an empty map.
            name?.let { map["name"] = it }
            surname?.let { map["surname"] = it }
            val r = repo.editUserData(userData.value!!.token!!,map)
            parseRegResponse(r)
        }
    }

    fun signUp(email : String,password : String,name : String,surname : String){
        viewModelScope.launch {
            try {
                // This try also covers exceptions thrown by the repo call itself, before
                // parseRegResponse runs.
                val r = repo.signUp(email, password, name, surname)
                parseRegResponse(r)
                AnalyticsTracker.instance.trackEvent("sign_up")
            } catch (ex: Exception) {
                ex.printStackTrace()
                if (ViewUtil.instance.isRecoverableError(ex)) Crashlytics.logException(ex)
            }
        }
    }


    fun signIn(email : String,password : String){
        viewModelScope.launch {
            val r = repo.signIn(email, password)
            parseRegResponse(r)
            AnalyticsTracker.instance.trackEvent("sign_in")
        }
    }

    fun googleSignIn(idToken : String){
        viewModelScope.launch {
            try {
                // Sends the current token when a profile exists, or null otherwise.
                val r = repo.signInWithGoogle(userData.value?.token,idToken)
                parseRegResponse(r)
                AnalyticsTracker.instance.trackEvent("auth_google")
            } catch (ex: Exception) {
                ex.printStackTrace()
                if (ViewUtil.instance.isRecoverableError(ex)) Crashlytics.logException(ex)
            }
        }
    }


}
