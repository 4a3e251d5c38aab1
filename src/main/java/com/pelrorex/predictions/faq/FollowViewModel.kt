/*
 * Backs a list of saved predictions. It loads them from the repository into an adapter and exposes
 * loading, empty and message state as LiveData. Taps on list items become navigation requests to
 * FollowNavigator. The adapter is given this view model as its action listener, so item selection
 * comes back through onPredictionSelected. That method picks the detail screen or the
 * failed-prediction screen and may mark a result as viewed. Repository calls run in
 * viewModelScope, so they are cancelled when the view model is cleared.
 */
package com.pelrorex.predictions.faq

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.crashlytics.android.Crashlytics
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.repo.PredictionsRepo
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.list.PredictionActionListener
import com.pelrorex.predictions.ui.activities.PredictionActivity
import com.pelrorex.predictions.ui.activities.ScreenBadPrediction
import com.pelrorex.predictions.bindingadapters.PredictionAdapter
import com.pelrorex.predictions.util.ViewUtil
import kotlinx.coroutines.launch

class FollowViewModel(
        repo: PredictionsRepo,
        navigator: FollowNavigator
) : ViewModel(), PredictionActionListener {

    /**
     * Created with an empty list and filled by loadSavedPredictions.
     */
    val adapter = PredictionAdapter(mutableListOf(), this)
    private val repo: PredictionsRepo
    /**
     * Nullable, so each navigation call is skipped quietly if it is null.
     */
    private var navigator: FollowNavigator? = null
    private val loading = MutableLiveData(false)
    private val empty = MutableLiveData(false)

    fun getLoadingState(): LiveData<Boolean> = loading

    fun getEmptyState(): LiveData<Boolean> = empty

    fun getRepo(): PredictionsRepo = repo

    val message: MutableLiveData<String> = MutableLiveData("")

    init {
        this.navigator = navigator
        this.repo = repo
    }

    override fun onPredictionSelected(position: Int, data: Prediction) {
        // Only types 2 and 3 track whether a result was viewed; every other type goes straight to
        // the detail screen.
        if (data.type == 2 || data.type == 3) {
            // An "unknown" status opens the detail screen without marking anything as viewed.
            if (data.status == "unknown") {
                openPredictionScreen(data, position)
                return
            }

            if (data.resultIsViewed) {
                openPredictionScreen(data, position)
            } else {
                // This launches a coroutine and returns at once, so the screen below opens before
                // the repository confirms the viewed flag.
                markPredictionViewed(data, position)
                if (data.status == "fail") {
                    showFailedPrediction(data)
                } else {
                    openPredictionScreen(data, position)
                }
            }
        } else {
            openPredictionScreen(data, position)
        }
    }

    fun openFailedPredictionScreen(prediction: Prediction) {
        val intent = Intent()
        intent.putExtra("predictionType", prediction.type)
        // Requires a non-null score, because the two !! operators throw if it is null.
        intent.putExtra("predictionScoreHome", prediction.score!!.home)
        intent.putExtra("predictionScoreGuest", prediction.score!!.guest)
        intent.putExtra("predictionHomeTeamName", prediction.home_team.name)
        intent.putExtra("predictionGuestTeamName", prediction.guest_team.name)
        intent.putExtra("predictionHomeTeamFlag", prediction.home_team.flag)
        intent.putExtra("predictionGuestTeamFlag", prediction.guest_team.flag)
        navigator?.startScreen(intent, ScreenBadPrediction::class.java)
    }

    fun openPredictionScreen(prediction: Prediction, position: Int) {
        val intent = Intent()
        intent.putExtra("prediction", prediction)
        // The result comes back to the navigator's host under request code 200.
        navigator?.startScreenForResult(intent, PredictionActivity::class.java, 200)
    }

    override fun showMessage(text: String) {
        message.setValue(text)
        // The held value goes back to "" after observers receive the text, so an observer that
        // attaches later does not get the old message again.
        message.setValue("")
    }

    fun showFailedPrediction(prediction: Prediction) {
        openFailedPredictionScreen(prediction)
    }

    private fun markPredictionViewed(prediction: Prediction, position: Int) {
        viewModelScope.launch {
            try {
                repo.setViewedForecast(UserRepo.DEVICE_ID, prediction.id).await()
                prediction.resultIsViewed = true // Устанавливаем признак "просмотренности" прогноза
                // The adapter row is redrawn only after the server call succeeds. On failure, the
                // flag stays false.
                adapter.updateItem(prediction, position)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun loadSavedPredictions() {

        viewModelScope.launch {
            try {
                loading.value = true
                val predictions: MutableList<Prediction> = repo.getSavedPredictionsAsync().await().toMutableList()
                adapter.setData(predictions)
                empty.value = predictions.isEmpty()
                loading.value = false
            } catch (ex: Exception) {
                // Only errors that ViewUtil accepts are reported to Crashlytics. Loading is reset
                // either way, and the empty state keeps its previous value.
                if (ViewUtil.isRecoverableError(ex)) {
                    Crashlytics.logException(ex)
                }
                loading.value = false
                ex.printStackTrace()
            }
        }
    }
}
