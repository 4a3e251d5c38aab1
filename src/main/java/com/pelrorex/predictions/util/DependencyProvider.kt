/*
 * Builds repositories and view-models for screens from shared pieces: the IPredictionsApi
 * instance, DAOs from AppDatabase, and named private SharedPreferences files. Repos come from each
 * class's getInstance. View-models come from a ViewModelProvider scoped to the given activity,
 * using a factory that carries the repo and any extra arguments. The provide methods reuse the
 * activity as the Context for building the repo they need.
 */
package com.pelrorex.predictions.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelrorex.predictions.data.api.IPredictionsApi
import com.pelrorex.predictions.data.local.AppDatabase
import com.pelrorex.predictions.data.repo.NewsRepo
import com.pelrorex.predictions.data.repo.PredictionsRepo
import com.pelrorex.predictions.data.repo.SubscriptionRepo
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.data.repo.YandexAttrProfile
import com.pelrorex.predictions.faq.FollowNavigator
import com.pelrorex.predictions.faq.FollowViewModel
import com.pelrorex.predictions.faq.UserViewModel
import com.pelrorex.predictions.ui.viewmodel.UserViewModelFactory

object DependencyProvider {
    val instance get() = this

    // repos
    fun getConfig(): ErrorState {
        // Returns ErrorState.get() as is; nothing here builds or caches it.
        return ErrorState.get()
    }

    fun getUserRepo(context: Context): UserRepo {
        // The preferences file "user" is private to the app, and the API and DAO come from the
        // same accessors the other repos use.
        return UserRepo.getInstance(
            IPredictionsApi.getInstance(),
            AppDatabase.getInstance(context).userDao(),
            context.getSharedPreferences("user", Context.MODE_PRIVATE)
        )
    }

    fun getPredictionsRepo(context: Context): PredictionsRepo {
        // Two separate private preference files go in after the DAO and API, and their order must
        // match the getInstance parameters.
        return PredictionsRepo.getInstance(
            AppDatabase.getInstance(context).predictionsDao(),
            IPredictionsApi.getInstance(),
            context.getSharedPreferences("mainf", Context.MODE_PRIVATE),
            context.getSharedPreferences("ABTestSharedPreference", Context.MODE_PRIVATE)
        )
    }

    fun getNewsRepo(): NewsRepo {
        return NewsRepo.getInstance(
            IPredictionsApi.getInstance()
        )
    }

    fun getSubscriptionRepo(): SubscriptionRepo {
        return SubscriptionRepo.getInstance(
                IPredictionsApi.getInstance()
        )
    }

    fun getYandexAttrProfile(): YandexAttrProfile {
        return YandexAttrProfile.instance
    }

    // view-models

    fun provideUserViewModel(
        activity: FragmentActivity,
        fireId: String? = null,
        yandexId: String? = null,
        appsFlyerId: String? = null
    ): UserViewModel =
        ViewModelProvider(
            activity,
            UserViewModelFactory(
                getUserRepo(activity),
                fireId,
                yandexId,
                appsFlyerId
            )
        )
            .get(UserViewModel::class.java)

    fun providePredictionViewModel(activity: FragmentActivity, navigator: FollowNavigator): FollowViewModel {

        // ViewModelProvider keyed to the activity returns an existing FollowViewModel if one was
        // already created, so the factory, with its navigator, only takes effect on the first
        // request.
        return ViewModelProvider(
            activity,
            PredictionsViewModelFactory(
                getPredictionsRepo(activity),
                navigator
            )
        ).get(FollowViewModel::class.java)
    }


    // view-model factory

    internal class PredictionsViewModelFactory(
        private val predictionsRepo: PredictionsRepo,
        private val navigator: FollowNavigator

    ) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // modelClass is ignored and every call builds a FollowViewModel, so this factory fits
            // only requests for that class, as in providePredictionViewModel.
            return FollowViewModel(predictionsRepo, navigator) as T
        }
    }

    fun getPredictionStorage(context: Context): PredictionStorage {
        // PredictionStorage receives the context plus two private preference files, one for
        // details and one for history.
        return PredictionStorage.create(
            context,
            context.getSharedPreferences("SharedPreferencesDetails", Context.MODE_PRIVATE),
            context.getSharedPreferences("SharedPreferencesHistory", Context.MODE_PRIVATE)
        )
    }
}
