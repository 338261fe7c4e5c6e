/*
 * Drives the membership page from an AhzyVipViewModel: initView wires the subclass's goods list to
 * an internal adapter, observes the view model's goods, then asks it to load. Each list update
 * rebinds every row and refreshes the discount tip, and tapping a row moves the selection in the
 * view model and refreshes the tip again. Paying reads the same selection and the chosen pay
 * channel from the view model and reports the outcome as a toast.
 */
package com.welsalia.common.module.mine.vip

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils
import com.welsalia.base.arch.BaseVMFragment
import com.welsalia.common.AhzyLib
import com.welsalia.common.R
import com.welsalia.common.data.bean.GoodInfoWrap
import com.welsalia.common.data.bean.PayChannel
import java.math.BigDecimal

/**
 * APP内通用【会员】页面 默认实现: the goods (rows of `item_member_detail`, bound to the
 * [getViewModelVariableId] variable), the chosen product's discount as the tip, the membership
 * agreement, and the pay button ([onClickPay]).
 */
abstract class AhzyVipFragment<VB : ViewBinding, VM : AhzyVipViewModel> : BaseVMFragment<VB, VM>() {

    companion object {
        const val MEMBERS_AGREEMENT_LINK = "http://agreements.example:8080/#/news/members_agreement/vivo/593"
    }

    abstract fun getGoodsRecyclerView(): RecyclerView

    open fun setupGoodsRecyclerView(vipGoodRecyclerView: RecyclerView) {
    }

    abstract fun getPrivacyTextView(): TextView

    abstract fun getTipTextView(): TextView

    private val goodsAdapter = GoodsAdapter()

    @CallSuper
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        getGoodsRecyclerView().let {
            // Runs before the adapter is attached, so a subclass can set the layout manager or
            // decorations first.
            setupGoodsRecyclerView(it)
            it.adapter = goodsAdapter
        }
        getPrivacyTextView().setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MEMBERS_AGREEMENT_LINK)))
        }
        // Registered before loadGoods so the loaded list is delivered; the first delivery is the
        // view model's initial empty list, which leaves the tip blank.
        viewModel.oGoodList.observe(viewLifecycleOwner) {
            goodsAdapter.items = it
            goodsAdapter.notifyDataSetChanged()
            showTip()
        }
        viewModel.loadGoods()
    }

    private fun showTip() {
        val good = viewModel.getSelectedGood()
        // BigDecimal subtraction keeps double rounding noise out of the shown amount: original
        // 30.0 and real 18.0 give 已优惠12.0元, and with no selection or no original price the tip is
        // cleared.
        getTipTextView().text = if (good?.originalPrice == null) "" else
            "已优惠" + BigDecimal.valueOf(good.originalPrice).subtract(BigDecimal.valueOf(good.realPrice)) + "元"
    }

    /**
     * 立即开通: the chosen product with the chosen way to pay.
     */
    fun onClickPay(view: View) {
        val good = viewModel.getSelectedGood() ?: return
        // Falls back to WeChat when the channel has no value; a failure without a message is
        // reported as a cancelled payment.
        AhzyLib.pay(requireActivity(), viewModel.oPayChannel.value ?: PayChannel.WEPAY, good.id, good.realPrice) { success, _, errorMsg ->
            if (success) {
                ToastUtils.showShort("开通成功")
            } else {
                ToastUtils.showShort(errorMsg ?: "已取消支付")
            }
        }
    }

    private inner class GoodsAdapter : RecyclerView.Adapter<GoodsAdapter.Holder>() {

        var items: List<GoodInfoWrap> = emptyList()

        inner class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_member_detail, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.binding.setVariable(getViewModelVariableId(), item)
            holder.binding.executePendingBindings()
            // The selection is kept on the items in the view model, so the click does not notify
            // the adapter and only the tip is refreshed.
            holder.itemView.setOnClickListener {
                viewModel.selectGood(item)
                showTip()
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
