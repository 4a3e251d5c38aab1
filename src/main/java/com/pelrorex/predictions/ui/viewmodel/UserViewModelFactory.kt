package com.pelrorex.predictions.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.faq.UserViewModel

/**
 * Builds the UserViewModel; a missing id is handed on as an empty string.
 */
class UserViewModelFactory(
    private val repo: UserRepo,
    private val fireId: String?,
    private val yandexId: String?,
    private val appsFlyerId: String?
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UserViewModel(repo, fireId ?: "", yandexId ?: "", appsFlyerId ?: "") as T
    }
}
