/*
 * Base for data-binding fragments, relying on Android's order onAttach, onCreate, onCreateView.
 * mActivity is set before initViewModel runs, so activity-scoped lookups work there. The state
 * holders initViewModel creates exist before getDataBindingConfig reads them.
 */
package com.kafka.huochai.ui.pages.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.kunminx.architecture.ui.scope.ViewModelScope

/**
 * Runs initViewModel on creation and inflates the content from getDataBindingConfig.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Set in onAttach; reading it before attach throws.
     */
    lateinit var mActivity: AppCompatActivity

    /**
     * A getter, so it always gives the concrete subclass's simple name.
     */
    val TAG: String get() = javaClass.simpleName

    /**
     * Stays null when the layout gives no binding.
     */
    protected var mBinding: ViewDataBinding? = null

    private val mViewModelScope = ViewModelScope()

    abstract fun initViewModel()

    abstract fun getDataBindingConfig(): DataBindingConfig

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val config = getDataBindingConfig()
        // If no binding comes back, the layout is inflated plainly, no variables are set and
        // mBinding stays null.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, config.layout, container, false)
            ?: return inflater.inflate(config.layout, container, false)
        // Tied to the view's lifecycle rather than the fragment's, so bindings stop observing when
        // the view is destroyed while the fragment lives on, for example on the back stack.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setVariable(config.vmVariableId, config.stateViewModel)
        val params = config.bindingParams
        // Each extra (id, value) pair from bindingParams becomes a binding variable after the view
        // model.
        for (i in 0 until params.size()) binding.setVariable(params.keyAt(i), params.valueAt(i))
        mBinding = binding
        return binding.root
    }

    /**
     * Scoped to this fragment instance, unlike the activity and application lookups below.
     */
    protected fun <T : ViewModel> getFragmentScopeViewModel(modelClass: Class<T>): T =
        mViewModelScope.getFragmentScopeViewModel(this, modelClass)

    protected fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T =
        mViewModelScope.getActivityScopeViewModel(mActivity, modelClass)

    protected fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T =
        mViewModelScope.getApplicationScopeViewModel(modelClass)
}
