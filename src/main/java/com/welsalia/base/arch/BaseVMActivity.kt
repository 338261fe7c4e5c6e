package com.welsalia.base.arch

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.databinding.ViewDataBinding
import java.lang.reflect.ParameterizedType

/**
 * Activity with the binding named by its first type argument (made with the binding's static
 * `inflate(LayoutInflater)`) and a view model; pages start in [onActivityCreated].
 */
abstract class BaseVMActivity<VB : ViewDataBinding, VM : BaseViewModel> : FragmentActivity() {

    abstract val mViewModel: VM

    lateinit var mViewBinding: VB

    /**
     * Whether the page shows the action bar.
     */
    open fun isSupportToolbar(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isSupportToolbar()) {
            actionBar?.hide()
        }
        // VB is read from the direct superclass's type arguments. A subclass of a subclass, whose
        // superclass isn't parameterized, fails this cast.
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        // inflate is static, so the receiver is null. The binding class must declare
        // inflate(LayoutInflater).
        mViewBinding = bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        setContentView(mViewBinding.root)
        // This runs after setContentView, so mViewBinding is ready in onActivityCreated.
        onActivityCreated(savedInstanceState)
    }

    open fun onActivityCreated(savedInstanceState: Bundle?) {
    }

    fun onToolbarBackPress() {
        onBackPressed()
    }
}
