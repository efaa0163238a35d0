// Stand-in for KunMinX Architecture (not on Maven Central): ViewModels scoped to the process,
// an activity or a fragment.
package com.kunminx.architecture.ui.scope

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class ViewModelScope {
    fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T = appProvider.get(modelClass)

    fun <T : ViewModel> getActivityScopeViewModel(activity: AppCompatActivity, modelClass: Class<T>): T =
        ViewModelProvider(activity).get(modelClass)

    fun <T : ViewModel> getFragmentScopeViewModel(fragment: Fragment, modelClass: Class<T>): T =
        ViewModelProvider(fragment).get(modelClass)

    private companion object {
        val appProvider by lazy { ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory()) }
    }
}
