/*
 * Runs a paged list inside a view model. Each entry point (fetch, refresh, load more, load
 * previous) sets the paging indices and then calls loadData. loadData runs the subclass's loadList
 * in a coroutine and sends the result to a handler chosen by LoadType. Each handler updates
 * dataList, the end flag and a pending page counter, then publishes dataList through liveDataList
 * and posts a PageState tagged with the load type. The loading flag, which is set around each run,
 * works with the end flag to gate canLoadMoreOrPre.
 */
package com.welsalia.base.arch.list

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.base.arch.LoadType
import com.welsalia.base.arch.PageState
import com.welsalia.base.arch.PageStateType
import com.welsalia.base.coroutine.Coroutine
import timber.log.Timber

abstract class BaseListViewModel<T>(app: Application) : BaseViewModel(app),
    ListPresenter<T> {

    //页码的序号
    var pageIndex: Int = 0

    //页码的序号
    private var mTempPageIndex: Int = 0

    //开始的下标
    var startIndex: Int = 0
        private set

    //数据是否结束了
    private var mDataEndFlag: Boolean = false//默认是没有结束的

    //数据列表
    final override val dataList: MutableList<T> = mutableListOf()

    //列表数据
    val liveDataList: MutableLiveData<List<T>> = MutableLiveData()

    //是否加载中的标识
    private var loading: Boolean = false

    open fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
    }


    //获取正在加载中的状态
    override val isLoading: Boolean
        get() = loading


    /**
     * 首取
     */
    override fun onFetchData() {
        // All indices go to zero so loadList asks for the first page. The pending counter rises to
        // 1 only if the fetch returns items.
        startIndex = 0
        mTempPageIndex = 0
        pageIndex = 0
        loadData(LoadType.FETCH)
    }


    //下拉刷新
    val mRefresh: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun onLoadMore() {
        // Commits the counter left by the last success. For example, after a non-empty fetch it is
        // 1, and with 20 items loaded startIndex becomes 20.
        pageIndex = mTempPageIndex
        startIndex = dataList.size
        loadData(LoadType.MORE)
    }

    override fun onLoadPre() {
        // Uses the same counter and size as onLoadMore. Only the success handler differs: it
        // inserts at the head and decrements the counter.
        pageIndex = mTempPageIndex
        startIndex = dataList.size
        loadData(LoadType.PRE)
    }


    open fun onRefresh() {
        // mTempPageIndex is not reset here. handleLoadTypeRefresh sets it to 0 or 1 on success,
        // and on error it keeps its old value.
        startIndex = 0
        pageIndex = 0
        loadData(LoadType.REFRESH)
    }


    override fun onClickRefresh() {
        onFetchData()
    }

    /**
     * 加载数据 统一入口
     */
    protected open fun loadData(loadType: LoadType): Coroutine<List<T>> {
        // The loading flag is set in onStart and cleared in onFinally, so it is cleared on both
        // success and error. canLoadMoreOrPre reads it through isLoading.
        return execute { loadList() }.onStart {
            synchronized(this) {
                setLoading(true)
            }
            onLoadStart(loadType)
        }.onSuccess {
            onLoadSuccess(it, loadType)
        }.onError {
            onLoadDataFail(it, loadType)
        }.onFinally {
            synchronized(this) {
                setLoading(false)
            }
        }
    }

    protected fun onLoadStart(loadType: LoadType) {
        Timber.d("onLoadStart:${hashCode()} loadType $loadType mPagetIndex $pageIndex mStartIndex $startIndex")
        // Only REFRESH reports NORMAL at start. The other three load types report LOADING.
        val state = when (loadType) {
            LoadType.FETCH -> PageState(PageStateType.LOADING)
            LoadType.MORE -> PageState(PageStateType.LOADING)
            LoadType.REFRESH -> PageState(PageStateType.NORMAL)
            LoadType.PRE -> PageState(PageStateType.LOADING)
        }
        mPageState.setValue(state.loadType(loadType))
    }


    /**
     * 判断总页数是否为空的
     */
    private fun isEmptyList(items: List<T>?): Boolean {
        return items == null || items.size == 0
    }

    /**
     * 加载数据失败 统一处理
     */
    protected open fun onLoadDataFail(e: Throwable?, loadType: LoadType) {

        Timber.d("onLoadFail:@%s loadType %s fail %s", hashCode(), loadType, e!!.message)
        val state = PageState(PageStateType.ERROR, throwable = e)
        mPageState.setValue(state.loadType(loadType))
    }

    /**
     * 加载数据成功 统一处理
     */
    protected open fun onLoadSuccess(items: List<T>?, loadType: LoadType) {
        Timber.d("onLoadSuccess:@%s loadType %s datasize %s", hashCode(), loadType, items!!.size)

        // The handlers take this flag instead of checking the list again. Each handler appends or
        // prepends items only when the flag is false.
        val emptyList = isEmptyList(items)
        when (loadType) {

            //首取
            LoadType.FETCH -> {
                handleLoadTypeFetch(items, emptyList)
            }

            LoadType.MORE -> {
                handleLoadTypeMore(items, emptyList)
            }

            //下拉刷新
            LoadType.REFRESH -> {
                handleLoadTypeRefresh(items, emptyList)
            }

            //上拉刷新
            LoadType.PRE -> {
                handleLoadTypePre(items, emptyList)
            }
        }
    }

    open fun handleLoadTypeFetch(items: List<T>, emptyList: Boolean) {
        // An empty first page clears the list and marks the data as ended. canLoadMoreOrPre then
        // stays false until a fetch or refresh brings items.
        if (emptyList) {
            //刷新完成
            dataList.clear()
            sendData()
            //更新数据终点
            setEndStatus(true)
            //为空
            mPageState.setValue(PageState(PageStateType.EMPTY).loadType(LoadType.FETCH))
        } else {
            setEndStatus(false)
            dataList.clear()
            //插入数据
            insertData(items)
            sendData()
            //临时记录当前位置
            mTempPageIndex++
            //状态都变更为数据加载完成
            mPageState.setValue(PageState(PageStateType.NORMAL).loadType(LoadType.FETCH))
        }
    }

    open fun handleLoadTypeMore(items: List<T>, emptyList: Boolean) {
        // An empty page keeps the existing items and leaves the counter unchanged. Only the end
        // flag and state change.
        if (emptyList) {
            //更新加载更多(mDataEndFlag)为结束
            setEndStatus(true)
            mPageState.setValue(PageState(PageStateType.EMPTY).loadType(LoadType.MORE))
        } else {
            //数据还有的情况 更新(mPageIndex)当前页面的下标
            setEndStatus(false)
            //添加数据
            insertData(items)

            // The counter advances only after a non-empty page. For example, a fetch followed by
            // one more page leaves it at 2.
            mTempPageIndex++
        ///----------------------更新数据------------------------/
            sendData()
            mPageState.setValue(PageState(PageStateType.NORMAL).loadType(LoadType.MORE))
        }
    }

    open fun handleLoadTypePre(items: List<T>, emptyList: Boolean) {

        if (emptyList) {
            //更新加载更多(mDataEndFlag)不可以刷新 为结束
            setEndStatus(true)
            //为空
            mPageState.setValue(PageState(PageStateType.EMPTY).loadType(LoadType.PRE))
        } else {
            //原始的数据 发生变化，那么数据的起点和终点就需要移动。(这里表示的是待在原始数据的列表中 需要。其他的 根据逻辑适当移动)
            setEndStatus(false)
            //往头部添加数据
            insertData(items, true)
            // Moves the counter back for the next PRE request. onLoadPre still sets startIndex to
            // dataList.size.
            mTempPageIndex--
            //状态都变更为数据加载完成
            mPageState.setValue(PageState(PageStateType.NORMAL).loadType(LoadType.PRE))
            ///----------------------更新数据------------------------/
            sendData()
        }
    }

    open fun handleLoadTypeRefresh(items: List<T>, emptyList: Boolean) {
        // Unlike an empty fetch, an empty refresh leaves the end flag false, so load more stays
        // allowed.
        if (emptyList) {
            //刷新完成
            dataList.clear()
            sendData()
            //与首取为空时一样，下一页从头开始
            mTempPageIndex = 0
            //更新加载更多(mDataEndFlag)为未结束
            setEndStatus(false)
            //为空
            mPageState.setValue(PageState(PageStateType.EMPTY).loadType(LoadType.REFRESH))
        } else {
            //刷新 下拉刷新  情况下 直接刷新页面的数据即可 类似 loadType = 首次 的数据
            dataList.clear()
            insertData(items)
            // The counter is then set to 1, the same as after a fetch, so the next load more
            // commits page 1.
            setEndStatus(false)
            ///----------------------更新数据------------------------/
            sendData()
            //临时记录当前位置
            mTempPageIndex = 1
            //状态都变更为数据加载完成
            mPageState.setValue(PageState(PageStateType.NORMAL).loadType(LoadType.REFRESH))

        }
    }

    fun sendData() {

        // Publishes the same mutable list instance each time, so observers hold a reference that
        // later inserts change in place. LiveData's value setter must be called on the main
        // thread.
        liveDataList.value = dataList
    }

    /**
     * 插入数据 可重写覆写逻辑 默认的是 加载更多 添加到后面。(自定义处理位置)
     *
     * @param items              对应数据
     * @param insertHeaderPosition 默认是false,true 添加到列表的头部
     */
    open fun insertData(items: List<T>, insertHeaderPosition: Boolean = false) {
        if (insertHeaderPosition) {
            // A head insert keeps the earlier pages after the new items.
            dataList.addAll(0, items)
        } else {
            dataList.addAll(items)
        }
    }


    /**
     * 设置想要的加载更多的标志
     *
     * @param dataEndFlag true 表示停止加载更多
     */
    private fun setEndStatus(dataEndFlag: Boolean) {
        this.mDataEndFlag = dataEndFlag
    }


    /**
     * 是否需要加载更多
     */
    @Synchronized
    override fun canLoadMoreOrPre(): Boolean {
        // Returns true only when the data has not ended and no load is running.
        return !this.mDataEndFlag && !isLoading
    }


    /**
     * 差分回调，通知Adapter  刷新列表
     */
    fun onCurrentListChanged(
        previousList: List<T>,
        currentList: List<T>
    ) {

    }


}
