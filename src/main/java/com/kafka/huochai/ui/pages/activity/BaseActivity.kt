/*
 * Base for data-binding activities. onCreate sets mAct, calls initViewModel and only then reads
 * getDataBindingConfig, so a subclass must create the state its config uses inside initViewModel;
 * OutsideVideoWebActivity relies on this order.
 */
package com.kafka.huochai.ui.pages.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.kunminx.architecture.ui.scope.ViewModelScope

/**
 * Sets mAct, runs initViewModel, then sets the content view from getDataBindingConfig.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set in onCreate; reading it earlier throws, as with any unset lateinit.
     */
    lateinit var mAct: AppCompatActivity

    /**
     * Stays null when setContentView gives no binding for the layout.
     */
    protected var mBinding: ViewDataBinding? = null

    private val mViewModelScope = ViewModelScope()

    abstract fun initViewModel()

    abstract fun getDataBindingConfig(): DataBindingConfig

    /**
     * Gives the concrete subclass's simple name.
     */
    fun getTAG(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAct = this
        initViewModel()
        val config = getDataBindingConfig()
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, config.layout)
        binding?.let {
            // Bindings observe data with this activity's lifecycle.
            it.setLifecycleOwner(this)
            it.setVariable(config.vmVariableId, config.stateViewModel)
            val params = config.bindingParams
            // Each extra (id, value) pair from bindingParams is set as a binding variable after
            // the view model.
            for (i in 0 until params.size()) it.setVariable(params.keyAt(i), params.valueAt(i))
        }
        mBinding = binding
    }

    /**
     * BaseFragment's version passes its host activity to the same kind of scope call.
     */
    protected fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T =
        mViewModelScope.getActivityScopeViewModel(this, modelClass)

    protected fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T =
        mViewModelScope.getApplicationScopeViewModel(modelClass)
}
