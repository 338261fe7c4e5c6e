/*
 * Shows the VIP purchase page on top of AhzyVipFragment, supplying its layout, binding variables
 * and the views the base fills. The Koin-built VipViewModel receives the fragment arguments and
 * reads a guide flag from them. That flag decides whether a tap on the header opens MainActivity
 * before the host activity finishes. The goods list only gains grid spacing here.
 */
package com.mellavel.screencap.app.fragment.vip

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mellavel.screencap.app.BR
import com.mellavel.screencap.app.R
import com.mellavel.screencap.app.activity.MainActivity
import com.mellavel.screencap.app.databinding.FragmentVipBinding
import com.welsalia.base.util.PageStarter
import com.welsalia.base.widget.GridSpacingItemDecoration
import com.welsalia.common.module.mine.vip.AhzyVipFragment

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class VipFragment : AhzyVipFragment<FragmentVipBinding, VipViewModel>() {

    companion object {
        /**
         * The bundle goes to PageStarter through withBundle only when non-null; with null the
         * starter is created bare.
         */
        fun start(any: Any, bundle: Bundle? = null) {
            (if (bundle != null) PageStarter.create(any).withBundle(bundle) else PageStarter.create(any))
                .startFragment(VipFragment::class.java)
        }
    }

    /**
     * Koin passes the fragment's arguments as the Bundle parameter of VipViewModel's constructor.
     */
    override val viewModel: VipViewModel by viewModel<VipViewModel> { parametersOf(arguments) }

    override fun isFeatureEnabled(): Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        QMUIStatusBarHelper.translucent(activity)
        QMUIStatusBarHelper.setStatusBarLightMode(activity)
        // The lifecycle owner lets LiveData used in the layout update the views; page exposes this
        // fragment to layout expressions.
        mViewBinding.lifecycleOwner = this
        mViewBinding.page = this
        mViewBinding.viewModel = viewModel
        //点击顶部区域：引导进入时先打开首页，然后关闭当前页面
        mViewBinding.headerLayout.setOnClickListener {
            // guide defaults to false when the bundle lacks the key, so a normal entry just
            // finishes the activity.
            if (viewModel.guide) {
                startActivity(Intent(requireContext(), MainActivity::class.java))
            }
            activity?.finish()
        }
    }

    override fun getViewModelVariableId(): Int = BR.viewModel
    override fun getLayoutId(): Int = R.layout.fragment_vip

    //VIP商品列表
    override fun getGoodsRecyclerView(): RecyclerView = mViewBinding.recyclerGoodsView

    //商品列表自定义规则
    override fun setupGoodsRecyclerView(vipGoodRecyclerView: RecyclerView) {
        // Span count 3 with 5 dp spacing converted to pixels for the screen density, e.g. 15 px at
        // density 3.0.
        vipGoodRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                QMUIDisplayHelper.dp2px(requireContext(), 5),
                false
            )
        )
    }

    //协议
    override fun getPrivacyTextView(): TextView = mViewBinding.tvAppPrivacy

    override fun getTipTextView(): TextView = mViewBinding.tvText

}
