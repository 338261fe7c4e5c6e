package com.welsalia.common.data.bean

import androidx.databinding.ObservableBoolean

/**
 * A product row of the membership page, with whether it is the chosen one.
 */
class GoodInfoWrap(val goodInfo: GoodInfo, val select: ObservableBoolean = ObservableBoolean(false))
