package com.welsalia.base.coroutine

import com.welsalia.base.net.convert.TypeHelper

/**
 * 缓存
 */
class CoroutineOnCache : TypeHelper()
