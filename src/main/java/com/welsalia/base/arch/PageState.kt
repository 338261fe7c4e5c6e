/*
 * Holds a page's display state. The setters change this instance and return it so calls can chain,
 * and clone gives a shallow copy.
 */
package com.welsalia.base.arch

import com.welsalia.base.toShowMsg

data class PageState(
    val pageStateType: PageStateType,
    var msg: String? = null,
    var throwable: Throwable? = null,
    var loadType: LoadType = LoadType.FETCH
) : Cloneable {

    public override fun clone(): Any {
        return super.clone()
    }

    fun msg(string: String?): PageState {
        this.msg = string
        return this
    }

    fun error(throwable: Throwable?): PageState {
        this.throwable = throwable
        return this
    }

    fun loadType(loadType: LoadType): PageState {
        this.loadType = loadType
        return this
    }

    fun getShowMsg(): String {
        // Uses the explicit message first, then the throwable's display text, then a fixed
        // fallback.
        return this.msg ?: this.throwable?.toShowMsg() ?: "客户端未知错误"
    }
}
