/*
 * Fragment base that adds network plumbing to FrameworkFragment. It turns EventBus registration on
 * and keeps an API reference. Subscriptions from addDisposable collect in a CompositeDisposable
 * that is disposed whenever the view is unbound. It repeats the activity's end-of-list check for
 * BaseQuickAdapter lists, and showToast displays a custom layout with an optional icon in a
 * vertically centred long toast.
 */
package com.welsalia.frame.base;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welsalia.frame.R;
import com.welsalia.frame.http.API;
import com.welsalia.frame.http.RetrofitService;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class BaseFragment extends FrameworkFragment {

    /**
     * Fetched at construction with no later null check here, so a null result stays until
     * updateApiServer is called.
     */
    protected API apiServer = RetrofitService.getInstance().getApiServer();
    private CompositeDisposable compositeDisposable;

    /**
     * Rebuilds the shared Retrofit instance and takes a fresh API from it, reassigning only this
     * fragment's reference.
     */
    public void updateApiServer() {
        RetrofitService.getInstance().resetRetrofit();
        apiServer = null;
        apiServer = RetrofitService.getInstance().getApiServer();
    }

    /**
     * Overrides FrameworkFragment's default of false, so each subclass registers on the first
     * resume after its view is created unless it overrides this again.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Left empty so subclasses do not have to implement the abstract hook.
     */
    @Override
    protected void initView(View contentView) {
    }

    @Override
    protected void unbindView(View contentView) {
        // Disposal runs before the parent's unbindView, so in-flight requests are cancelled as the
        // view is torn down; FrameworkFragment reaches this from onDestroyView.
        removeDisposable();
        super.unbindView(contentView);
    }

    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // Subscribes on the io scheduler and delivers on the main thread. The observer returned by
        // subscribeWith is what gets added, so unbinding the view cancels it.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    private void removeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            // a disposed container would dispose every later addition, so start fresh when the view comes back
            compositeDisposable = null;
        }
    }

    /**
     * adapter加载完成
     */
    public void adapterLoadEnd(RecyclerView recyclerView, BaseQuickAdapter baseQuickAdapter) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Deferred 50 ms so a layout pass queued by the data change can run before the visible
        // positions are read; loadMoreEnd gets true only when every item is already on screen.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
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
     */
    private boolean isBeFullScreen(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter baseQuickAdapter) {
        // Returns false only when item 0 and the last adapter item are both visible, for example 5
        // items with first 0 and last 4. Staggered grids use the smallest first position and the
        // largest last position across spans.
        int firstVisibleItemPosition = 0, lastVisibleItemPosition = 0;
        boolean isBeFull = false;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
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
     * Element 0 seeds the search, so an empty array would throw; the staggered span count sets its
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

    /**
     * 显示一个Toast，不占用布局位置, 垂直居中显示 可根据入参显示有无提示图标
     *
     * @param icon    图标ID
     * @param content 提示内容
     */
    public void showToast(int icon, String content) {
        // Inflated against the activity's root_layout as parent, so its layout params apply, but not
        // attached to it. Needs an attached activity.
        View layout = getLayoutInflater().inflate(R.layout.common_toast_layout, (LinearLayout) getActivity().findViewById(R.id.root_layout), false);
        ImageView ivShowIcon = layout.findViewById(R.id.iv_show_icon);
        // An icon of 0 hides the image view entirely, so only the text is shown.
        if (icon != 0) {
            ivShowIcon.setVisibility(View.VISIBLE);
            ivShowIcon.setImageResource(icon);
        } else {
            ivShowIcon.setVisibility(View.GONE);
        }
        TextView tvShowMsg = layout.findViewById(R.id.tv_show_msg);
        tvShowMsg.setText(content);
        // Built on the application context rather than on the activity itself.
        Toast toast = new Toast(getActivity().getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); // 居中
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
