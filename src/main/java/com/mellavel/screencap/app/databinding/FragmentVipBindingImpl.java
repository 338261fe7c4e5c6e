/*
 * Binds the VIP screen layout to a VipFragment and a VipViewModel, keeping the Alipay and WeChat
 * check icons in step with the view model's pay-channel LiveData and wiring three click targets.
 * Setters and LiveData changes each OR a bit into mDirtyFlags and request a rebind;
 * executeBindings later reads and clears those bits together and refreshes only the views tied to
 * them. Bit 0x1 marks a pay-channel change, 0x2 the page, 0x4 the view model and 0x8 a full
 * refresh. Taps on the two pay rows come back through _internalCallbackOnClick, which hands the
 * chosen channel to the view model's setPayChannel.
 */
package com.mellavel.screencap.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.screencap.app.fragment.vip.VipFragment;
import com.mellavel.screencap.app.fragment.vip.VipViewModel;
import com.welsalia.frame.view.HeaderLayout;
import com.welsalia.common.data.bean.PayChannel;
import com.mellavel.screencap.app.BR;
import com.mellavel.screencap.app.R;

import adapter.CommonBindingAdapter;

public class FragmentVipBindingImpl extends FragmentVipBinding implements com.mellavel.screencap.app.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps views that are only looked up, never bound, to slots 7 to 11 of the array mapBindings
   * fills; slots 0 to 6 hold the views the layout tags for binding.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.bottom_layout, 7);
    sViewsWithIds.put(R.id.tv_text, 8);
    sViewsWithIds.put(R.id.tv_app_privacy, 9);
    sViewsWithIds.put(R.id.recyclerGoodsView, 10);
    sViewsWithIds.put(R.id.header_layout, 11);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;
  @NonNull
  private final LinearLayout mboundView2;
  /**
   * Listener for the confirm button, created on the first bind with a non-null page and re-pointed
   * at each later page instead of being rebuilt.
   */
  private OnClickListenerImpl mPageOnClickPayAndroidViewViewOnClickListener;

  /**
   * All bits set until the constructor's invalidateAll narrows them to 0x8, so a new binding
   * always reports pending work.
   */
  private long mDirtyFlags = -1L;

  public FragmentVipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree into a 12-slot array, which the private constructor
    // unpacks into the typed fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private FragmentVipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed fields; its single slot, index 0, holds the pay-channel
    // LiveData registered in executeBindings.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[7]
        , (HeaderLayout) bindings[11]
        , (ImageView) bindings[6]
        , (ImageView) bindings[4]
        , (RelativeLayout) bindings[5]
        , (RelativeLayout) bindings[3]
        , (RecyclerView) bindings[10]
        , (TextView) bindings[9]
        , (TextView) bindings[1]
        , (TextView) bindings[8]
        );
    // These tags only served mapBindings in locating the views, so they are cleared once the
    // fields are set.
    this.ivAli.setTag(null);
    this.ivWechat.setTag(null);
    this.layoutAliPay.setTag(null);
    this.layoutWechatPay.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.tvSureMoney.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new com.mellavel.screencap.app.generated.callback.OnClickListener(this, 2);
    // The number given to each callback is the source id _internalCallbackOnClick switches on.
    mCallback1 = new com.mellavel.screencap.app.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  /**
   * Replaces any pending bits with 0x8 rather than OR-ing, because both the 0xa and 0xd masks in
   * executeBindings contain 0x8, so a full refresh covers every branch.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  /**
   * Reads the flags under the same lock the setters use, so a bit set on another thread is seen
   * here.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Returns false for any id other than BR.page or BR.viewModel, telling the caller this layout
   * has no such variable; a value of the wrong type fails the cast with ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.page == variableId) {
      setPage((VipFragment) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((VipViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Marks bit 0x2 so the next pass rebuilds the confirm listener, notifies property observers,
   * then schedules a rebind.
   */
  public void setPage(@Nullable VipFragment Page) {
    this.mPage = Page;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.page);
    super.requestRebind();
  }
  public void setViewModel(@Nullable VipViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  /**
   * Index 0 is the only observed slot; a change reported on any other index is not handled.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelOPayChannel((MutableLiveData<PayChannel>) object, fieldId);
    }
    return false;
  }
  /**
   * Only BR._all counts: it sets bit 0x1 and returns true so the library requests a rebind; other
   * field ids return false and leave the flags alone.
   */
  private boolean onChangeViewModelOPayChannel(MutableLiveData<PayChannel> ViewModelOPayChannel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * Snapshots the flags and both variables up front, so a change arriving mid-pass sets fresh bits
   * and is applied on the next pass rather than lost.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LiveData<PayChannel> viewModelOPayChannel = null;
    PayChannel viewModelOPayChannelGetValue = null;
    boolean viewModelOPayChannelGetValueEqualsAliPay = false;
    boolean viewModelOPayChannelGetValueEqualsWePay = false;
    VipViewModel viewModel = mViewModel;
    VipFragment page = mPage;
    Drawable ivAliDrawable = null;
    Drawable ivWechatDrawable = null;
    OnClickListenerImpl pageOnClickPayListener = null;

    // Mask 0xa is page change or full refresh; with a null page the listener stays null and the
    // confirm button's listener is cleared below.
    if ((dirtyFlags & 0xaL) != 0) {
      if (page != null) {
        // reuse the cached listener, pointed at the current page
        if (mPageOnClickPayAndroidViewViewOnClickListener == null) {
          mPageOnClickPayAndroidViewViewOnClickListener = new OnClickListenerImpl();
        }
        pageOnClickPayListener = mPageOnClickPayAndroidViewViewOnClickListener.setValue(page);
      }
    }

    // Mask 0xd is pay-channel change, view-model change or full refresh; re-registering slot 0
    // moves observation to the current view model's LiveData, or drops it when there is none.
    if ((dirtyFlags & 0xdL) != 0) {
      if (viewModel != null) {
        viewModelOPayChannel = viewModel.getOPayChannel();
      }
      updateLiveDataRegistration(0, viewModelOPayChannel);

      if (viewModelOPayChannel != null) {
        viewModelOPayChannelGetValue = viewModelOPayChannel.getValue();
      }

      // Identity checks against the two constants; null or any other value matches neither, so
      // both rows show ic_check_nor. Example: ALIPAY gives ivAli ic_check_sel and ivWechat
      // ic_check_nor.
      viewModelOPayChannelGetValueEqualsAliPay = viewModelOPayChannelGetValue == PayChannel.ALIPAY;
      viewModelOPayChannelGetValueEqualsWePay = viewModelOPayChannelGetValue == PayChannel.WEPAY;
      dirtyFlags |= viewModelOPayChannelGetValueEqualsAliPay ? 0x20L : 0x10L;
      dirtyFlags |= viewModelOPayChannelGetValueEqualsWePay ? 0x80L : 0x40L;

      // checked icon for the selected pay channel, unchecked otherwise
      ivAliDrawable = viewModelOPayChannelGetValueEqualsAliPay
          ? AppCompatResources.getDrawable(ivAli.getContext(), R.drawable.ic_check_sel)
          : AppCompatResources.getDrawable(ivAli.getContext(), R.drawable.ic_check_nor);
      ivWechatDrawable = viewModelOPayChannelGetValueEqualsWePay
          ? AppCompatResources.getDrawable(ivWechat.getContext(), R.drawable.ic_check_sel)
          : AppCompatResources.getDrawable(ivWechat.getContext(), R.drawable.ic_check_nor);
    }

    // Same 0xd mask as above, so the drawables are applied only when they were just recomputed.
    if ((dirtyFlags & 0xdL) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.ivAli, ivAliDrawable);
      ImageViewBindingAdapter.setImageDrawable(this.ivWechat, ivWechatDrawable);
    }
    // The pay-row callbacks read mViewModel at tap time, so they need attaching only on a full
    // refresh, not each time the view model changes.
    if ((dirtyFlags & 0x8L) != 0) {
      CommonBindingAdapter.setOnClick(this.layoutAliPay,  mCallback2,  null);
      CommonBindingAdapter.setOnClick(this.layoutWechatPay,  mCallback1,  null);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      CommonBindingAdapter.setOnClick(this.tvSureMoney,  pageOnClickPayListener,  null);
    }
  }

  /**
   * Source 1 is the WeChat row and selects WEPAY, source 2 the Alipay row and selects ALIPAY; with
   * no view model bound the tap does nothing.
   */
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    switch (sourceId) {
      case 1: {
        VipViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.setPayChannel(PayChannel.WEPAY);
        }
        break;
      }
      case 2: {
        VipViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.setPayChannel(PayChannel.ALIPAY);
        }
        break;
      }
    }
  }

  private final View.OnClickListener   mCallback2;
  private final View.OnClickListener   mCallback1;

  /**
   * Forwards clicks to the page's onClickPay; executeBindings hands this listener out only after
   * setValue has stored a non-null page.
   */
  public static class OnClickListenerImpl implements View.OnClickListener {
    private VipFragment value;
    @Override
    public void onClick(View view) {
      value.onClickPay(view);
    }

    /**
     * Returns itself for a non-null page and null otherwise, so the result can go straight to the
     * view as either a working listener or none.
     */
    public OnClickListenerImpl setValue(VipFragment value) {
      this.value = value;
      return value == null ? null : this;
    }
  }
}
