/*
 * Base activity that connects each screen to shared services. On create it pushes itself onto
 * ActivityUtils, sets the status bar through StateBarUtils and registers with EventBus. It then
 * runs xUtils view injection and calls the subclass hooks onViewCreated, initData and initEvent in
 * that order. Network calls go through apiServer and addDisposable, whose subscriptions collect in
 * one CompositeDisposable that onDestroy disposes along with the single public disposable.
 * adapterLoadEnd checks, after a short delay, whether a BaseQuickAdapter list already shows every
 * item and ends its load-more state to match.
 */
package com.welsalia.frame.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welsalia.frame.http.API;
import com.welsalia.frame.http.RetrofitService;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.utils.ActivityUtils;
import com.welsalia.frame.utils.StateBarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {

    public Activity mContext;
    /**
     * Fetched when the instance is constructed, before onCreate; onCreate fetches it again if this
     * came back null.
     */
    protected API apiServer = RetrofitService.getInstance().getApiServer();
    private CompositeDisposable compositeDisposable;
    public Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        ActivityUtils.getInstance().pushActivity(this);
        setStatusBarColor();
        if (apiServer == null){
            apiServer = RetrofitService.getInstance().getApiServer();
        }

        if (isRegisterEventBus()) {
            EventBusUtils.register(this);
        }
        // Injection comes before onViewCreated so that views bound by xUtils are ready for the
        // subclass hooks.
        x.view().inject(this);
        onViewCreated(savedInstanceState);
        initData();
        initEvent();
    }

    private void setStatusBarColor() {
        StateBarUtils.setStatusBar(this,false, android.R.color.transparent);
        StateBarUtils.setStatusTextColor(true,this);
    }

    /**
     * Rebuilds the shared Retrofit instance and fetches the API from it again; only this object's
     * apiServer is reassigned here.
     */
    public void updateApiServer() {
        RetrofitService.getInstance().resetRetrofit();
        apiServer = null;
        apiServer = RetrofitService.getInstance().getApiServer();
    }


    @Override
    public void onBackPressed() {
        try {
            // FragmentActivity can throw IllegalStateException here, for example once state has
            // been saved; the exception is logged and the back press is dropped instead of
            // crashing the app.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            LogUtil.i("onBackPressed Exception, msg" + e.getMessage());
        }
    }

    protected abstract void onViewCreated(Bundle savedInstanceState);

    protected abstract void initData();

    protected void initEvent() {
    }

    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        unRegistEventBus();
        ActivityUtils.getInstance().popActivity(this);
        super.onDestroy();
        mContext = null;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        // The composite is disposed but not reset to null, so any subscription added after
        // onDestroy is disposed at once.
        removeDisposable();
    }

    private void removeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    public void subscribe(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // The request runs on the io scheduler and results come back on the main thread.
        // subscribeWith returns the observer itself, a DisposableObserver, so adding it lets
        // onDestroy cancel the request.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent baseEvent) {
        if (isFinishing()) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveStickyEvent(BaseEvent baseEvent) {
    }


    protected void unRegistEventBus() {
        EventBusUtils.unregister(this);
    }

    /**
     * adapter加载完成
     **/
    public void adapterLoadEnd(RecyclerView recyclerView, BaseQuickAdapter baseQuickAdapter) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Checked 50 ms later rather than at once, so a layout pass queued by the data change can
        // run before the visible positions are read.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes true only when every item is already on screen, and false when the list
                // runs past it.
                if (isBeFullScreen(layoutManager, baseQuickAdapter)) {//false 未填满屏幕
                    baseQuickAdapter.loadMoreEnd(false);
                } else {
                    baseQuickAdapter.loadMoreEnd(true);
                }
            }
        }, 50);
    }

    /**
     * 是否是填充满屏幕
     **/
    private boolean isBeFullScreen(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter baseQuickAdapter) {
        // Returns false only when position 0 and the last item are both visible. For example, with
        // 10 items, first 0 and last 9 give 9 + 1 == 10, so the list is not full; with 30 items
        // and last 12 it is full. For any other layout manager both positions stay 0, so only an
        // item count of 1 reads as not full.
        int firstVisibleItemPosition = 0, lastVisibleItemPosition = 0;
        boolean isBeFull = false;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one position per span; for example, two spans with last
            // positions {8, 9} and first positions {0, 1} give last 9 and first 0.
            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
            lastVisibleItemPosition = findMax(lastPositions);
            int[] firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
            firstVisibleItemPosition = findMin(firstPositions);
        }
        if ((lastVisibleItemPosition + 1) == baseQuickAdapter.getItemCount() && firstVisibleItemPosition == 0) {
            isBeFull = false;
        } else {
            isBeFull = true;
        }
        return isBeFull;
    }

    /**
     * Element 0 seeds the search, so the array needs at least one entry; the span count sets its
     * length.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private int findMin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

}
