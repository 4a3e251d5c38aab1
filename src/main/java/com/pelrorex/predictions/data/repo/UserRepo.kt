/*
 * Central user data layer joining three stores: the remote predictions API, the user DAO holding
 * the signed-in profile, and a SharedPreferences file for tokens, referrer data, first-start time
 * and purchase checks. Most network methods return the API's Deferred unchanged for callers to
 * await, while getBonuses awaits internally and turns any failure into null. The stored profile is
 * loaded once in the background at construction and posted to myProfileLiveData. DAO calls are
 * suspend functions that convert between UserData and UserTable through fromTable and toTable.
 * DEVICE_ID is a shared static value read by getBonuses and the shorter userEdit overload.
 */
package com.pelrorex.predictions.data.repo

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.crashlytics.android.Crashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.pelrorex.predictions.data.api.IPredictionsApi
import com.pelrorex.predictions.data.local.dao.IUserDao
import com.pelrorex.predictions.data.local.model.Allbonuses
import com.pelrorex.predictions.data.local.model.Default
import com.pelrorex.predictions.data.local.model.RegResponse
import com.pelrorex.predictions.data.local.model.ResponseError
import com.pelrorex.predictions.data.local.model.UserData
import com.pelrorex.predictions.data.local.table.UserTable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

class UserRepo(private val predictionsApi: IPredictionsApi, private val userDao: IUserDao, private val userPreferences: SharedPreferences) {

    companion object {
        const val DEFAULT_SCREEN = 0
        const val PROMO_SCREEN = 1
        const val TRIAL_PROMO_SCREEN = 2

        @Volatile var DEVICE_ID: String = "default"

        @Volatile private var instance: UserRepo? = null
        /**
         * Double-checked singleton: the api, dao and prefs from the first call are kept, and later
         * arguments are ignored.
         */
        fun getInstance(api: IPredictionsApi, dao: IUserDao, prefs: SharedPreferences) =
            instance ?: synchronized(this) {
                instance ?: UserRepo(api, dao, prefs).also {
                    instance = it
                }
            }
    }

    /**
     * Holds the mapped local profile, or null when none is stored; in this class only the init
     * block posts to it.
     */
    val myProfileLiveData = MutableLiveData<UserData?>()

    init {
        // Loads the stored profile in a background coroutine at construction; postValue is used
        // because this coroutine does not run on the main thread.
        GlobalScope.launch{
            val localUser = userDao.getMyProfile()
            myProfileLiveData.postValue(localUser?.let { fromTable(it) })
        }
    }

    suspend fun getLocalProfile():UserData? {
        return userDao.getMyProfile()?.let { fromTable(it) }
    }

    suspend fun recreateProfile(userData: UserData) {
        userDao.recreateUser(toTable(userData))
    }

    suspend fun deleteMyProfile() {
        userDao.deleteMyProfile()
    }

    /**
     * Replaces the stored profile by deleting whatever is stored, then inserting the converted
     * row.
     */
    suspend fun updateLocalProfile(userData: UserData) {
        deleteMyProfile()
        userDao.insert(toTable(userData))
    }

    /**
     * Awaits the bonus request for DEVICE_ID; any exception is printed, logged to Crashlytics with
     * the device id and message, and turned into a null result.
     */
    suspend fun getBonuses(): Allbonuses? {
        return try {
            predictionsApi.getBonuses(DEVICE_ID).await()
        }  catch (e:Exception) {
            e.printStackTrace()
            Crashlytics.log("Bonuses ${DEVICE_ID} ${e.message}")
            null
        }
    }

    fun getUserData(userToken:String): Deferred<RegResponse> {
        return predictionsApi.getUserData(userToken)
    }

    fun changePassword(userToken: String, password: String): Deferred<RegResponse> {
        return predictionsApi.changePassword(userToken, password)
    }

    fun editUserData(userToken: String, map: HashMap<String, String>): Deferred<RegResponse> {
        return predictionsApi.editUserData(userToken, map)
    }

    fun signIn(email: String, password: String): Deferred<RegResponse> {
        return predictionsApi.userAuth(email, password)
    }

    /**
     * With a Firebase token, the two-argument call is tried and the proof-token-only call is used
     * if it yields null; without a Firebase token, only the proof-token call is made.
     */
    fun signInWithGoogle(firebaseToken:String?, proofToken: String): Deferred<RegResponse> {
        return if (firebaseToken != null) {
            predictionsApi.userAuthByGoogle(firebaseToken, proofToken) ?: predictionsApi.userAuthByGoogle(proofToken)
        } else {
            predictionsApi.userAuthByGoogle(proofToken)
        }
    }

    fun signUp(email: String, password: String, name: String, lastName: String): Deferred<RegResponse> {
        return predictionsApi.userRegister(email, password, name, lastName)
    }

    /**
     * Each text field is wrapped as a text/plain request body so it travels as its own multipart
     * part next to the avatar.
     */
    fun signUp(avatar: MultipartBody.Part, email: String, password: String, name: String, lastName: String): Deferred<RegResponse> {
        return predictionsApi.userRegister(avatar,
            RequestBody.create(MediaType.parse("text/plain"), email),
            RequestBody.create(MediaType.parse("text/plain"), password),
            RequestBody.create(MediaType.parse("text/plain"), name),
            RequestBody.create(MediaType.parse("text/plain"), lastName))
    }

    fun changeAvatar(userToken: String, avatar: MultipartBody.Part): Deferred<RegResponse> {
        return predictionsApi.editAvatar(userToken, avatar)
    }

    /**
     * Bridges the Firebase instance-id task to a CompletableDeferred. Reading the result of a
     * failed task throws, and the catch completes the deferred with null so it does not stay open.
     */
    fun getFbTokenAsync(): Deferred<String?> {
        val defToken = CompletableDeferred<String?>()
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener {
            try {
                val token = it.result?.token
                defToken.complete(token)
            } catch (e: Exception) {
                defToken.complete(null)
            }
        }
        return defToken
    }

    /**
     * Storing a null token through putString removes the key, so getFBTokenFromPref then returns
     * null.
     */
    fun updateFbTokenPref(token: String?) {
        userPreferences.edit().putString("fbToken", token).apply()
    }

    fun getFBTokenFromPref(): String? {
        return userPreferences.getString("fbToken", null)
    }

    /**
     * Picks the API overload by whether a user token is present; without one, the Firebase token
     * is sent with only the device id and gaid.
     */
    fun sendFBTokenToApi(userToken: String?, firebaseToken: String, deviceId: String, gaid:String): Deferred<ResponseBody> {
        return if (userToken != null) {
            predictionsApi.sendFirebaseTokenAsync(userToken, deviceId, gaid, firebaseToken)
        } else {
            predictionsApi.sendFirebaseTokenAsync(deviceId, gaid, firebaseToken)
        }
    }

    /**
     * Builds the user-edit form: device_id is always set, firebaseToken and appmetricaDeviceId
     * only when non-null, and source only when at least one of the four id arguments is non-null.
     */
    fun userEdit(deviceId: String, firebaseToken: String?, appmetricaDeviceId: String?, facebookId: String?, googleId: String?, orderId: String?, appsDeviceId: String?): Deferred<Default> {
        val params = HashMap<String, String>()
        params[IPredictionsApi.USER_EDIT.device_id.name] = deviceId
        firebaseToken?.also { params[IPredictionsApi.USER_EDIT.firebaseToken.name] = it }
        appmetricaDeviceId?.also { params[IPredictionsApi.USER_EDIT.appmetricaDeviceId.name] = it }

        // Collects the given ids into one JSON object that each branch creates if it is still
        // null. For example, facebookId "f1" and orderId "o9" give a source with keys facebook and
        // vending, while null ids add nothing.
        var sources: JSONObject? = null

        facebookId?.also {
            sources = JSONObject()
            sources!!.put("facebook", it)
        }

        googleId?.also {
            if (sources ==null) {
                sources = JSONObject()
            }
            sources!!.put("google", it)
        }

        appsDeviceId?.also {
            if (sources ==null) {
                sources = JSONObject()
            }
            sources!!.put("firebase", it)
        }

        orderId?.also {
            if (sources ==null) {
                sources = JSONObject()
            }
            sources!!.put("vending", it)
        }

        sources?.also {
            params[IPredictionsApi.USER_EDIT.source.name] = it.toString()
        }

        return predictionsApi.userEdit(params)
    }

    /**
     * Builds the same form as the overload above, but device_id comes from DEVICE_ID and
     * firebaseToken from the stored preference; firebaseToken is left out when no token was saved.
     */
    fun userEdit(appmetricaDeviceId: String?, facebookId: String?, googleId: String?, orderId: String?, appsDeviceId: String?): Deferred<Default> {
        val params = HashMap<String, String>()
        val userToken = getFBTokenFromPref()
        params[IPredictionsApi.USER_EDIT.device_id.name] = DEVICE_ID
        userToken?.also { params[IPredictionsApi.USER_EDIT.firebaseToken.name] = it }
        appmetricaDeviceId?.also { params[IPredictionsApi.USER_EDIT.appmetricaDeviceId.name] = it }

        var sources: JSONObject? = null

        facebookId?.also {
            sources = JSONObject()
            sources!!.put("facebook", it)
        }

        googleId?.also {
            if (sources ==null) {
                sources = JSONObject()
            }
            sources!!.put("google", it)
        }

        orderId?.also {
            if (sources ==null) {
                sources = JSONObject()
            }
            sources!!.put("vending", it)
        }

        appsDeviceId?.also {
            if (sources ==null) {
                sources = JSONObject()
            }
            sources!!.put("firebase", it)
        }

        sources?.also {
            params[IPredictionsApi.USER_EDIT.source.name] = it.toString()
        }

        return predictionsApi.userEdit(params)
    }

    fun setAppmetricaDeviceId(appmetricaDeviceId: String, deviceId: String, token: String): Deferred<ResponseError> {
        return predictionsApi.setAppmetricaDeviceId(deviceId, token, appmetricaDeviceId)
    }

    /**
     * Returns 0 when nothing is stored, so use containsFirstStart to tell an absent value from a
     * stored 0.
     */
    fun getFirstStartPref(): Long {
        return userPreferences.getLong("firstStart", 0L)
    }

    fun containsFirstStart() = userPreferences.contains("firstStart")

    fun updateFirstStartPref(time: Long) {
        userPreferences.edit().putLong("firstStart", time).apply()
    }

    /**
     * Copies fields by position, and UserData and UserTable take them in different orders, so a
     * change to either constructor must be matched here and in toTable.
     */
    fun fromTable(table: UserTable): UserData {
        return UserData(table.avatar,
            table.email,
            table.id,
            table.name,
            table.surname,
            table.token
        )
    }

    fun toTable(data: UserData): UserTable {
        return UserTable(data.id, data.token, data.email, data.name, data.surname, data.avatar)
    }

    fun saveReferrer(invite_referrer: String) {
        userPreferences.edit().putString("referrer", invite_referrer).apply()
    }

    fun getReferrer(): String? {
        return userPreferences.getString("referrer", null)
    }

    fun getReferrerData(): String? {
        return userPreferences.getString("referrerData", null)
    }

    fun saveReferrerData(referrerData: String) {
        userPreferences.edit().putString("referrerData", referrerData).apply()
    }

    fun getReferrerDataFirebase(): String? {
        return userPreferences.getString("referrerDataFirebase", null)
    }

    fun saveReferrerDataFirebase(referrerData: String) {
        userPreferences.edit().putString("referrerDataFirebase", referrerData).apply()
    }

    fun saveReferrerDataVending(referrerData: String) {
        userPreferences.edit().putString("referrerDataVending", referrerData).apply()
    }

    fun getReferrerDataVending(): String? {
        return userPreferences.getString("referrerDataVending", null)
    }

    /**
     * A purchase counts as already checked when any string is stored under the key built from its
     * b() value; the write stores the purchase's toString, with the "Purchase. Json: " prefix
     * removed, under that same key.
     */
    fun verificationСheckRead(purchase: Purchase) = userPreferences.getString(purchase.b().toString(), null)!=null

    fun verificationСheckWrite(purchase: Purchase) = userPreferences.edit().putString(purchase.b().toString(), purchase.toString().replace("Purchase. Json: ","")).apply()

    fun saveCheckIn(check_in: Int) {
        userPreferences.edit().putInt("check_in", check_in).apply()
    }

    fun getCheckIn():Int {
        return userPreferences.getInt("check_in", 0)
    }

    /**
     * Stores the JSON as text; getAppLinkData returns that string, not a parsed object.
     */
    fun saveAppLinkData(appLinkData: JSONObject) {
        userPreferences.edit().putString("jsonAppLinkData", appLinkData.toString()).apply()
    }

    fun getAppLinkData():String? {
        return userPreferences.getString("jsonAppLinkData", null)
    }
}
