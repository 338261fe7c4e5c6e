/*
 * Contract for one paged list: loadList supplies pages, and the other members trigger and gate
 * loading.
 */
package com.welsalia.base.arch.list

/**
 * 适用于单种列表
 */
interface ListPresenter<T> {


    /**
     * 加载数据
     */
    suspend fun loadList(): List<T>

    val dataList: List<T>

    val isLoading: Boolean

    fun canLoadMoreOrPre(): Boolean



    fun onFetchData()
    fun onLoadMore()
    fun onLoadPre()


}
