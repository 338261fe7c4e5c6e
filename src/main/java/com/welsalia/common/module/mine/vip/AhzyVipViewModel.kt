package com.welsalia.common.module.mine.vip

import android.app.Application
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.GoodInfoWrap
import com.welsalia.common.data.bean.PayChannel
import kotlinx.coroutines.launch

/**
 * State of the membership page: the products of the app's goods group ([getGoodsGroupId]) with the
 * chosen one, and the chosen way to pay (WeChat until another is chosen).
 */
abstract class AhzyVipViewModel(app: Application) : BaseViewModel(app) {

    /**
     * WeChat is the channel until setPayChannel is called.
     */
    val oPayChannel = MutableLiveData(PayChannel.WEPAY)

    val oGoodList = MutableLiveData<List<GoodInfoWrap>>(emptyList())

    /**
     * The goods group the app sells on this page.
     */
    abstract fun getGoodsGroupId(): String

    fun setPayChannel(payChannel: PayChannel) {
        oPayChannel.value = payChannel
    }

    fun selectGood(goodInfoWrap: GoodInfoWrap) {
        // Comparison is by identity, so at most one item is selected. An item that is not in the
        // list leaves none selected.
        oGoodList.value?.forEach { it.select.set(it === goodInfoWrap) }
    }

    /**
     * Null when the list is empty or no item is selected.
     */
    fun getSelectedGood(): GoodInfo? = oGoodList.value?.firstOrNull { it.select.get() }?.goodInfo

    /**
     * The goods of the group from the server; the first with selectedSwitch (else the first) is
     * chosen. None when the server can't be reached.
     */
    fun loadGoods() {
        launch {
            // A null answer is treated as an empty list.
            val list = AhzyLib.getGoodListWithOutToken(getGoodsGroupId()).orEmpty()
                .map { GoodInfoWrap(it) }
            (list.firstOrNull { it.goodInfo.selectedSwitch == true } ?: list.firstOrNull())?.select?.set(true)
            oGoodList.value = list
        }
    }

    companion object {
        /**
         * Binding adapter of a product's price: [prefix], the real price, [suffix].
         */
        @JvmStatic
        fun setPriceText(textView: TextView, goodInfo: GoodInfo?, prefix: String?, suffix: String?) {
            // For example, prefix "¥", price 18 and suffix "/月" give "¥18/月". A null prefix or
            // suffix is left out, and a null product gives empty text.
            textView.text = if (goodInfo == null) "" else "${prefix ?: ""}${goodInfo.realPrice}${suffix ?: ""}"
        }
    }
}
