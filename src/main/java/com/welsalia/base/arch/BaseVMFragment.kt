package com.welsalia.base.arch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Fragment with a generated binding of [getLayoutId] and a view model; jobs started with `launch`
 * run on the main thread and are cancelled with the fragment.
 */
abstract class BaseVMFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment(),
    CoroutineScope by MainScope() {

    abstract val viewModel: VM

    lateinit var mViewBinding: VB

    abstract fun getLayoutId(): Int

    /**
     * The binding variable that receives [viewModel], 0 for none.
     */
    open fun getViewModelVariableId(): Int = 0

    /**
     * Whether the page turns on the library's optional page feature; nothing in this build reads it.
     */
    open fun isFeatureEnabled(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated unattached; the fragment manager adds the returned root to
        // container.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutId(), container, false)
        // The view's lifecycle, not the fragment's, so LiveData observers stop with the view.
        binding.lifecycleOwner = viewLifecycleOwner
        // 0 means no variable, and setVariable is skipped.
        if (getViewModelVariableId() != 0) {
            binding.setVariable(getViewModelVariableId(), viewModel)
        }
        // This cast is unchecked: VB must be the binding of getLayoutId(), or a later use of
        // mViewBinding fails.
        mViewBinding = binding as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    open fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy comes after onDestroyView, so launched jobs can outlive the view until here.
        cancel()
    }
}
