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
import retrofit2.Retrofit as s
import retrofit2.converter.gson.GsonConverterFactory as a_2
import retrofit2.http.Field as b_2
import retrofit2.http.FieldMap as c_2
import retrofit2.http.FormUrlEncoded as d_2
import retrofit2.http.Header as h_2
import retrofit2.http.Multipart as j_2
import retrofit2.http.POST as m
import retrofit2.http.Part as o
import kotlinx.coroutines.Deferred as r0
import okhttp3.RequestBody as a0
import okhttp3.ResponseBody as c0
import okhttp3.MultipartBody as w
import java.util.HashMap

/**
 * Several methods share one path and differ only in the keys they send. The version prefix in each
 * path selects the server variant.
 */
interface IPredictionsApi {
    companion object {
        const val apiDev = "http://dev-api.example/api/"
        const val apiProd = "https://prod-api.example/api/"
        /**
         * The system property predictions.baseUrl points the client at another server (a local
         * one in runs and tests); without it BASE_URL is apiProd and isProduction is true.
         */
        private val BASE_URL get() = System.getProperty("predictions.baseUrl") ?: apiProd
        /**
         * Volatile lets threads that skip the lock see the instance once another thread has
         * assigned it.
         */
        @Volatile
        private var instance: IPredictionsApi? = null

        val isProduction
            get() = BASE_URL.equals(apiProd, ignoreCase = true)

        /**
         * Builds the client once per process and returns the same instance afterwards.
         */
        fun getInstance(): IPredictionsApi {
            return instance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from
                // building twice.
                instance ?: run {
                    val builder = s.Builder()
                    builder.addConverterFactory(a_2.create())
                    builder.addCallAdapterFactory(ApiAdapterFactory.create())
                    builder.baseUrl(BASE_URL)
                    instance = builder.build().create(IPredictionsApi::class.java)
                    instance!!
                }
            }
        }
    }

    @d_2
    @m("v6/forecast") //получить список прогнозов
    fun getPredictionsAsync(@b_2("device_id") deviceId: String, @b_2("limit") limit: Int,  @b_2("lang") lang: String, @b_2("os") os: Int, @b_2("resTest") resTest: String): r0<PackagePrediction>

    @d_2
    @m("v7/forecast") //получить список прогнозов
    fun getPredictions(@b_2("device_id") deviceId: String, @b_2("limit") limit: Int,  @b_2("lang") lang: String, @b_2("os") os: Int): r0<PackagePrediction>

    /**
     * Same path as getPredictions. The extra last_id is the only difference.
     */
    @d_2
    @m("v7/forecast") //получить список прогнозов
    fun getMorePredictions(@b_2("device_id") deviceId: String, @b_2("limit") limit: Int, @b_2("last_id") lastId: Int, @b_2("lang") lang: String, @b_2("os") os: Int): r0<PackagePrediction>

    @d_2
    @m("v6/forecast") //получить список прогнозов
    fun getMorePredictionsAsync(@b_2("device_id") deviceId: String, @b_2("limit") limit: Int, @b_2("last_id") lastId: Int, @b_2("lang") lang: String, @b_2("os") os: Int, @b_2("resTest") resTest: String): r0<PackagePrediction>

    /**
     * The v3 path sends no device_id and returns PredictionResponse, not PackagePrediction.
     */
    @d_2
    @m("v3/forecast") //получить список прогнозов
    fun getMorePredictionsAsync(@b_2("limit") limit: Int, @b_2("last_id") lastId: Int, @b_2("lang") lang: String, @b_2("os") os: Int): r0<PredictionResponse>

    @d_2
    @m("v4/user/auth") //авторизация на сервере
    fun userAuth(@b_2("email") email: String, @b_2("password") pass: String): r0<RegResponse>

    @d_2
    @m("v4/user/newUser") //регистрация
    fun userRegister(@b_2("email") email: String, @b_2("password") pass: String, @b_2("name") name: String, @b_2("surname") surname: String): r0<RegResponse>

    /**
     * Same path as the overload above, but it takes a file argument and passes each text value as
     * a separate argument type.
     */
    @j_2
    @m("v4/user/newUser") //регистрация
    fun userRegister (@o file: w.Part, @o("email") e: a0, @o("password") p: a0, @o("name") n: a0, @o("surname") s: a0) : r0<RegResponse>

    @m("v4/user/get") //получить данные пользователя
    fun getUserData(@h_2("Authorization") token: String): r0<RegResponse>

    /**
     * limit uses the same annotation as the Authorization values, not the one the other calls use
     * for limit.
     */
    @m("v4/news/get") //получить события(новости)
    fun getNews(@h_2("limit") limit: Int): r0<NewsResponse>

    @d_2
    @m("v4/news/getOne") //получить одну новость
    fun getOneNew(@b_2("newsId") newsId: Int): r0<OneNewsResponse>

    @d_2
    @m("v4/device/android/create") //отправка статистики
    fun sendStatAsync(@b_2("uuid") id: String, @b_2("gaid") gaid: String, @b_2("time") time: String, @b_2("timeOffset") timeOffset: Double, @b_2("lang") lang: String, @b_2("installReferrer") installReferrer: String): r0<StatResponse>

    @d_2
    @m("v4/forecast/bookmakers") //получить БК
    fun getBookmakers(@b_2("os") os: Int, @b_2("lang") lang: String): r0<BookmakersResp>

    @d_2
    @m("v6/forecast/bonuses") //получить список бонусов
    fun getBonuses(@b_2("device_id") deviceId: String): r0<Allbonuses>

    @d_2
    @m("v4/device/setAppmetricaDeviceId") //отправка APPMETRICA ID
    fun setAppmetricaDeviceId(@b_2("uuid") id: String, @b_2("gaid") gaid: String, @b_2("appmetricaDeviceId") appmetricaDeviceId: String): r0<ResponseError>

    @d_2
    @m("v7/forecast/buy_forecast") //понкпка прогноза
    fun buyPremiumForecast(@c_2 params: HashMap<String, Any>): r0<PredictionResponseBuy>

    /**
     * Same path as buyPremiumForecast. Only the contents of params tell the two purchases apart.
     */
    @d_2
    @m("v7/forecast/buy_forecast") //понкпка прогноза за бонусы
    fun buyPremiumForecastForBonus(@c_2 params: HashMap<String, Any>): r0<PredictionResponseBuy>

    @d_2
    @m("v4/device/setFirebaseToken") //отправка FirebaeToken
    fun sendFirebaseTokenAsync(@h_2("Authorization") authorization: String, @b_2("uuid") id: String, @b_2("gaid") gaid: String, @b_2("firebaseToken") token: String): r0<c0>

    /**
     * Same path as the overload above, without the Authorization value.
     */
    @d_2
    @m("v4/device/setFirebaseToken") //отправка FirebaeToken
    fun sendFirebaseTokenAsync(@b_2("uuid") id: String, @b_2("gaid") gaid: String, @b_2("firebaseToken") token: String): r0<c0>

    @d_2
    @m("v4/purchase/android") //валидация подписки
    fun validateSubscriptionAsync(
        @b_2("packageName") packageName: String,
        @b_2("subscriptionId") subscriptionId: String,
        @b_2("purchaseToken") purchaseToken: String,
        @b_2("firebaseToken") firebaseToken: String,
        @b_2("uuid") id: String,
        @b_2("gaid") gaid: String
    ): r0<ValidateSubResponse>

    @d_2
    @m("v7/purchase/android") //валидация подписки
    fun validateSubscription(@c_2 params: HashMap<String, String>): r0<ValidateSubscription>

    /**
     * The debug overload shares the v4 path but omits subscriptionId and purchaseToken and adds
     * isFake.
     */
    @d_2
    @m("v4/purchase/android") //валидация подписки отладка
    fun validateSubscriptionAsync(
        @b_2("packageName") packageName: String, @b_2("firebaseToken") firebaseToken: String,
        @b_2("uuid") id: String, @b_2("gaid") gaid: String, @b_2("isFake") isFake: Boolean
    ): r0<ValidateSubResponse>

    @d_2
    @m("v6/forecast/get_team_info")
    fun getLastGamesAsync(
        @b_2("device_id") deviceId: String,
        @b_2("teamId") teamId: Int,
        @b_2("forecastId") forecastId: Int,
        @b_2("lang") lang: String
    ): r0<LastGamesResponse>

    @d_2
    @m("v6/forecast/get_history_games_info")
    fun getStoryGamesAsync(
        @b_2("device_id") deviceId: String,
        @b_2("forecastId") forecastId: Int,
        @b_2("lang") lang: String
    ): r0<ResponseGame>

    /**
     * The argument named teamId is sent under the key forecastId.
     */
    @d_2
    @m("v6/forecast/viewed") //отправка просмотра прогноза
    fun forecastViewResult(
        @b_2("device_id") deviceId: String,
        @b_2("forecastId") teamId: Int
    ): r0<c0>

    @d_2
    @m("v4/user/authRegByGoogle") //авторизация на сервере
    fun userAuthByGoogle(@b_2("googleToken") token: String): r0<RegResponse>

    @d_2
    @m("v4/user/authRegByGoogle") //авторизация на сервере
    fun userAuthByGoogle(@h_2("Authorization") authorization: String, @b_2("googleToken") token: String): r0<RegResponse>

    @d_2
    @m("v4/user/newPassword") // Смена пароля
    fun changePassword(@h_2("Authorization") authorization: String, @b_2("password") password: String): r0<RegResponse>

    @d_2
    @m("v6/user/edit")
    fun userEdit(@c_2 params: HashMap<String, String>): r0<Default>

    @d_2
    @m("v4/user/edit") // Смена данных пользователя
    fun editUserData(@h_2("Authorization") authorization: String, @c_2 params: HashMap<String, String>): r0<RegResponse>

    @j_2
    @m("v4/user/edit") // Смена аватар
    fun editAvatar(@h_2("Authorization") authorization: String, @o file: w.Part): r0<RegResponse>

    @d_2
    @m("v4/comment/getForNews") //получить комментарии (новости)
    fun getCommentsNewId(
        @b_2("limit") limit : Int,
        @b_2("newsId") typeId : Int,
        @b_2("offset") offset: Int
    ): r0<CommentsResponse>

    /**
     * Identical to the overload above apart from the added parentId.
     */
    @d_2
    @m("v4/comment/getForNews") //получить комментарии (новости)
    fun getCommentsNewId(
        @b_2("limit") limit : Int,
        @b_2("newsId") typeId : Int,
        @b_2("offset") offset: Int,
        @b_2("parentId") parentId: Int
    ): r0<CommentsResponse>

    @d_2
    @m("v4/comment/get") //получить комментарии
    fun getComments(@b_2("limit") limit: Int,
                    @b_2("forecastId") typeId: Int,
                    @b_2("offset") offset: Int): r0<CommentsResponse>

    @d_2
    @m("v4/comment/get") //получить комментарии
    fun getComments(@b_2("limit") limit: Int,
                    @b_2("forecastId") typeId: Int,
                    @b_2("offset") offset: Int,
                    @b_2("parentId") parentId: Int): r0<CommentsResponse>

    @d_2
    @m("v4/comment/newForNews") //Добавить комментарии на новость
    fun addCommentNew(@h_2("Authorization") authorization: String, @b_2("newsId") newsId: Int, @b_2("text") text: String): r0<CommentResponse>

    @d_2
    @m("v4/comment/newForNews")
    fun addCommentNew(@h_2("Authorization") authorization: String, @b_2("newsId") newsId: Int, @b_2("parentId") parentId: Int, @b_2("text") text: String): r0<CommentResponse>

    /**
     * The argument named typeId is sent under the key forecastId.
     */
    @d_2
    @m("v4/comment/newComment") //Добавить комментарии
    fun newComment(@h_2("Authorization") authorization: String, @b_2("forecastId") typeId: Int, @b_2("text") text: String): r0<CommentResponse>

    @d_2
    @m("v4/comment/newComment") //Добавить комментарии
    fun newComment(@h_2("Authorization") authorization: String, @b_2("forecastId") typeId: Int, @b_2("parentId") parentId: Int, @b_2("text") text: String): r0<CommentResponse>


    /**
     * The constant names are spelled like request keys used in this interface, for example
     * device_id, firebaseToken, lang and os, so renaming one changes that spelling.
     */
    enum class USER_EDIT {
        device_id, firebaseToken, appmetricaDeviceId, source
    }

    enum class BUY_FORECAST {
        device_id, forecastId, lang, os, productId, purchaseToken, priceCurrencyCode, priceAmountMicros, buyForBonuses
    }

}
