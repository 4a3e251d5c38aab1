/*
 * Describes the backend's HTTP endpoints as a Retrofit service, in which every call is a POST and
 * most send form-encoded fields. The companion builds one shared client with Gson parsing and a
 * call adapter for the Deferred results, against a base URL read from a system property. Many
 * endpoints come as overloads that add an Authorization header, a parentId, or a multipart body to
 * the same path. Calls that take a FieldMap get their keys from the nested enums.
 */
package com.pelrorex.predictions.data.api

import com.pelrorex.predictions.data.local.model.Allbonuses
import com.pelrorex.predictions.data.local.model.BookmakersResp
import com.pelrorex.predictions.data.local.model.CommentResponse
import com.pelrorex.predictions.data.local.model.CommentsResponse
import com.pelrorex.predictions.data.local.model.Default
import com.pelrorex.predictions.data.local.model.LastGamesResponse
import com.pelrorex.predictions.data.local.model.NewsResponse
import com.pelrorex.predictions.data.local.model.OneNewsResponse
import com.pelrorex.predictions.data.local.model.PackagePrediction
import com.pelrorex.predictions.data.local.model.PredictionResponse
import com.pelrorex.predictions.data.local.model.PredictionResponseBuy
import com.pelrorex.predictions.data.local.model.RegResponse
import com.pelrorex.predictions.data.local.model.ResponseError
import com.pelrorex.predictions.data.local.model.ResponseGame
import com.pelrorex.predictions.data.local.model.StatResponse
import com.pelrorex.predictions.data.local.model.ValidateSubResponse
import com.pelrorex.predictions.data.local.model.ValidateSubscription
import com.pelrorex.predictions.util.network.ApiAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.MultipartBody
import java.util.HashMap

interface IPredictionsApi {
    companion object {
        const val apiDev = "http://dev-api.example/api/"
        /**
         * Retrofit rejects a base URL that does not end in "/". The relative paths below, without
         * a leading slash, resolve under the trailing "api/" segment.
         */
        const val apiProd = "https://prod-api.example/api/"
        /**
         * The system property predictions.baseUrl points the client at another server (a local
         * one in runs and tests); without it BASE_URL is apiProd and isProduction is true.
         */
        private val BASE_URL get() = System.getProperty("predictions.baseUrl") ?: apiProd
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: IPredictionsApi? = null

        /**
         * BASE_URL is a getter, so this re-reads the property on each call. Changing the property
         * after the client is built changes this flag but not the address the client uses.
         */
        val isProduction
            get() = BASE_URL.equals(apiProd, ignoreCase = true)

        fun getInstance(): IPredictionsApi {
            // Double-checked locking: the second check inside the lock stops two racing first
            // callers from each building a client.
            return instance ?: synchronized(this) {
                instance ?: run {
                    val builder = Retrofit.Builder()
                    builder.addConverterFactory(GsonConverterFactory.create())
                    // Retrofit's built-in adapters do not produce Deferred, so the methods below
                    // rely on this factory to be callable at all.
                    builder.addCallAdapterFactory(ApiAdapterFactory.create())
                    builder.baseUrl(BASE_URL)
                    // create returns a proxy that turns each annotated method into a request; it
                    // is stored before being returned, so later calls skip the lock.
                    instance = builder.build().create(IPredictionsApi::class.java)
                    instance!!
                }
            }
        }
    }

    @FormUrlEncoded
    @POST("v6/forecast") //получить список прогнозов
    fun getPredictionsAsync(@Field("device_id") deviceId: String, @Field("limit") limit: Int,  @Field("lang") lang: String, @Field("os") os: Int, @Field("resTest") resTest: String): Deferred<PackagePrediction>

    @FormUrlEncoded
    @POST("v7/forecast") //получить список прогнозов
    fun getPredictions(@Field("device_id") deviceId: String, @Field("limit") limit: Int,  @Field("lang") lang: String, @Field("os") os: Int): Deferred<PackagePrediction>

    /**
     * Calls the same v7 path as getPredictions and differs only in sending last_id as well.
     */
    @FormUrlEncoded
    @POST("v7/forecast") //получить список прогнозов
    fun getMorePredictions(@Field("device_id") deviceId: String, @Field("limit") limit: Int, @Field("last_id") lastId: Int, @Field("lang") lang: String, @Field("os") os: Int): Deferred<PackagePrediction>

    @FormUrlEncoded
    @POST("v6/forecast") //получить список прогнозов
    fun getMorePredictionsAsync(@Field("device_id") deviceId: String, @Field("limit") limit: Int, @Field("last_id") lastId: Int, @Field("lang") lang: String, @Field("os") os: Int, @Field("resTest") resTest: String): Deferred<PackagePrediction>

    /**
     * An overload told apart by its parameter list: it sends no device id, targets v3, and parses
     * a different response type.
     */
    @FormUrlEncoded
    @POST("v3/forecast") //получить список прогнозов
    fun getMorePredictionsAsync(@Field("limit") limit: Int, @Field("last_id") lastId: Int, @Field("lang") lang: String, @Field("os") os: Int): Deferred<PredictionResponse>

    @FormUrlEncoded
    @POST("v4/user/auth") //авторизация на сервере
    fun userAuth(@Field("email") email: String, @Field("password") pass: String): Deferred<RegResponse>

    @FormUrlEncoded
    @POST("v4/user/newUser") //регистрация
    fun userRegister(@Field("email") email: String, @Field("password") pass: String, @Field("name") name: String, @Field("surname") surname: String): Deferred<RegResponse>

    @Multipart
    @POST("v4/user/newUser") //регистрация
    fun userRegister (@Part file: MultipartBody.Part, @Part("email") email: RequestBody, @Part("password") password: RequestBody, @Part("name") name: RequestBody, @Part("surname") surname: RequestBody) : Deferred<RegResponse>

    /**
     * The token is sent verbatim as the Authorization header value, and the request has no body.
     */
    @POST("v4/user/get") //получить данные пользователя
    fun getUserData(@Header("Authorization") token: String): Deferred<RegResponse>

    /**
     * Without FormUrlEncoded there is no form body, so limit travels as an HTTP header named
     * "limit".
     */
    @POST("v4/news/get") //получить события(новости)
    fun getNews(@Header("limit") limit: Int): Deferred<NewsResponse>

    @FormUrlEncoded
    @POST("v4/news/getOne") //получить одну новость
    fun getOneNew(@Field("newsId") newsId: Int): Deferred<OneNewsResponse>

    /**
     * timeOffset is sent in its Double string form, for example 3.0 becomes "3.0".
     */
    @FormUrlEncoded
    @POST("v4/device/android/create") //отправка статистики
    fun sendStatAsync(@Field("uuid") id: String, @Field("gaid") gaid: String, @Field("time") time: String, @Field("timeOffset") timeOffset: Double, @Field("lang") lang: String, @Field("installReferrer") installReferrer: String): Deferred<StatResponse>

    @FormUrlEncoded
    @POST("v4/forecast/bookmakers") //получить БК
    fun getBookmakers(@Field("os") os: Int, @Field("lang") lang: String): Deferred<BookmakersResp>

    @FormUrlEncoded
    @POST("v6/forecast/bonuses") //получить список бонусов
    fun getBonuses(@Field("device_id") deviceId: String): Deferred<Allbonuses>

    @FormUrlEncoded
    @POST("v4/device/setAppmetricaDeviceId") //отправка APPMETRICA ID
    fun setAppmetricaDeviceId(@Field("uuid") id: String, @Field("gaid") gaid: String, @Field("appmetricaDeviceId") appmetricaDeviceId: String): Deferred<ResponseError>

    /**
     * Retrofit throws if a FieldMap holds a null key or value. The other values are sent through
     * toString, so a Boolean for buyForBonuses becomes "true" or "false".
     */
    @FormUrlEncoded
    @POST("v7/forecast/buy_forecast") //понкпка прогноза
    fun buyPremiumForecast(@FieldMap params: HashMap<String, Any>): Deferred<PredictionResponseBuy>

    /**
     * Has the same path and signature shape as buyPremiumForecast, so only the map contents set
     * the two requests apart.
     */
    @FormUrlEncoded
    @POST("v7/forecast/buy_forecast") //понкпка прогноза за бонусы
    fun buyPremiumForecastForBonus(@FieldMap params: HashMap<String, Any>): Deferred<PredictionResponseBuy>

    /**
     * Returns ResponseBody, so the reply is not parsed. This overload adds the Authorization
     * header to the request the next one sends.
     */
    @FormUrlEncoded
    @POST("v4/device/setFirebaseToken") //отправка FirebaeToken
    fun sendFirebaseTokenAsync(@Header("Authorization") authorization: String, @Field("uuid") id: String, @Field("gaid") gaid: String, @Field("firebaseToken") token: String): Deferred<ResponseBody>

    @FormUrlEncoded
    @POST("v4/device/setFirebaseToken") //отправка FirebaeToken
    fun sendFirebaseTokenAsync(@Field("uuid") id: String, @Field("gaid") gaid: String, @Field("firebaseToken") token: String): Deferred<ResponseBody>

    @FormUrlEncoded
    @POST("v4/purchase/android") //валидация подписки
    fun validateSubscriptionAsync(
        @Field("packageName") packageName: String,
        @Field("subscriptionId") subscriptionId: String,
        @Field("purchaseToken") purchaseToken: String,
        @Field("firebaseToken") firebaseToken: String,
        @Field("uuid") id: String,
        @Field("gaid") gaid: String
    ): Deferred<ValidateSubResponse>

    /**
     * The v7 validation takes all its fields from a map of strings, unlike the fixed-field v4
     * overloads around it.
     */
    @FormUrlEncoded
    @POST("v7/purchase/android") //валидация подписки
    fun validateSubscription(@FieldMap params: HashMap<String, String>): Deferred<ValidateSubscription>

    /**
     * An overload of validateSubscriptionAsync without a subscription id or purchase token; isFake
     * is sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("v4/purchase/android") //валидация подписки отладка
    fun validateSubscriptionAsync(
        @Field("packageName") packageName: String, @Field("firebaseToken") firebaseToken: String,
        @Field("uuid") id: String, @Field("gaid") gaid: String, @Field("isFake") isFake: Boolean
    ): Deferred<ValidateSubResponse>

    /**
     * The team and forecast ids are sent as plain form fields, together with the device id and
     * language.
     */
    @FormUrlEncoded
    @POST("v6/forecast/get_team_info")
    fun getLastGamesAsync(
        @Field("device_id") deviceId: String,
        @Field("teamId") teamId: Int,
        @Field("forecastId") forecastId: Int,
        @Field("lang") lang: String
    ): Deferred<LastGamesResponse>

    @FormUrlEncoded
    @POST("v6/forecast/get_history_games_info")
    fun getStoryGamesAsync(
        @Field("device_id") deviceId: String,
        @Field("forecastId") forecastId: Int,
        @Field("lang") lang: String
    ): Deferred<ResponseGame>

    /**
     * Returns the raw body, so callers get only the success or failure of the request.
     */
    @FormUrlEncoded
    @POST("v6/forecast/viewed") //отправка просмотра прогноза
    fun forecastViewResult(
        @Field("device_id") deviceId: String,
        @Field("forecastId") forecastId: Int
    ): Deferred<ResponseBody>

    @FormUrlEncoded
    @POST("v4/user/authRegByGoogle") //авторизация на сервере
    fun userAuthByGoogle(@Field("googleToken") token: String): Deferred<RegResponse>

    @FormUrlEncoded
    @POST("v4/user/authRegByGoogle") //авторизация на сервере
    fun userAuthByGoogle(@Header("Authorization") authorization: String, @Field("googleToken") token: String): Deferred<RegResponse>

    @FormUrlEncoded
    @POST("v4/user/newPassword") // Смена пароля
    fun changePassword(@Header("Authorization") authorization: String, @Field("password") password: String): Deferred<RegResponse>

    @FormUrlEncoded
    @POST("v6/user/edit")
    fun userEdit(@FieldMap params: HashMap<String, String>): Deferred<Default>

    @FormUrlEncoded
    @POST("v4/user/edit") // Смена данных пользователя
    fun editUserData(@Header("Authorization") authorization: String, @FieldMap params: HashMap<String, String>): Deferred<RegResponse>

    @Multipart
    @POST("v4/user/edit") // Смена аватар
    fun editAvatar(@Header("Authorization") authorization: String, @Part file: MultipartBody.Part): Deferred<RegResponse>

    /**
     * The parameter named typeId is sent under the field name newsId; the wire name comes from the
     * annotation, not the parameter name.
     */
    @FormUrlEncoded
    @POST("v4/comment/getForNews") //получить комментарии (новости)
    fun getCommentsNewId(
        @Field("limit") limit : Int,
        @Field("newsId") typeId : Int,
        @Field("offset") offset: Int
    ): Deferred<CommentsResponse>

    /**
     * The same endpoint as the overload above, with parentId added to the form.
     */
    @FormUrlEncoded
    @POST("v4/comment/getForNews") //получить комментарии (новости)
    fun getCommentsNewId(
        @Field("limit") limit : Int,
        @Field("newsId") typeId : Int,
        @Field("offset") offset: Int,
        @Field("parentId") parentId: Int
    ): Deferred<CommentsResponse>

    @FormUrlEncoded
    @POST("v4/comment/get") //получить комментарии
    fun getComments(@Field("limit") limit: Int,
                    @Field("forecastId") typeId: Int,
                    @Field("offset") offset: Int): Deferred<CommentsResponse>

    /**
     * The parentId variant of getComments, posted to the same path.
     */
    @FormUrlEncoded
    @POST("v4/comment/get") //получить комментарии
    fun getComments(@Field("limit") limit: Int,
                    @Field("forecastId") typeId: Int,
                    @Field("offset") offset: Int,
                    @Field("parentId") parentId: Int): Deferred<CommentsResponse>

    @FormUrlEncoded
    @POST("v4/comment/newForNews") //Добавить комментарии на новость
    fun addCommentNew(@Header("Authorization") authorization: String, @Field("newsId") newsId: Int, @Field("text") text: String): Deferred<CommentResponse>

    /**
     * The parentId overload of addCommentNew, sent to the same path as the one above.
     */
    @FormUrlEncoded
    @POST("v4/comment/newForNews")
    fun addCommentNew(@Header("Authorization") authorization: String, @Field("newsId") newsId: Int, @Field("parentId") parentId: Int, @Field("text") text: String): Deferred<CommentResponse>

    @FormUrlEncoded
    @POST("v4/comment/newComment") //Добавить комментарии
    fun newComment(@Header("Authorization") authorization: String, @Field("forecastId") typeId: Int, @Field("text") text: String): Deferred<CommentResponse>

    /**
     * The parentId overload of newComment; the text is a form field, and the Authorization header
     * is sent as given.
     */
    @FormUrlEncoded
    @POST("v4/comment/newComment") //Добавить комментарии
    fun newComment(@Header("Authorization") authorization: String, @Field("forecastId") typeId: Int, @Field("parentId") parentId: Int, @Field("text") text: String): Deferred<CommentResponse>


    /**
     * The constants are spelled the way the server expects the field keys, so name gives the map
     * key directly, for example "firebaseToken".
     */
    enum class USER_EDIT {
        device_id, firebaseToken, appmetricaDeviceId, source
    }

    enum class BUY_FORECAST {
        /**
         * Provides the key names for the buy_forecast FieldMap, including buyForBonuses, which is
         * the only key that tells the two buy calls apart by content.
         */
        device_id, forecastId, lang, os, productId, purchaseToken, priceCurrencyCode, priceAmountMicros, buyForBonuses
    }

}
