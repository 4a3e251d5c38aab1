package com.pelrorex.predictions.faq

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ContextViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a FaqViewModel for any modelClass, so the cast succeeds only when that type
        // is requested.
        return FaqViewModel(context) as T
    }
}
