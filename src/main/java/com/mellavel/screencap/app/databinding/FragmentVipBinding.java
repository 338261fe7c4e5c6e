/*
 * Abstract binding for the VIP purchase screen built from R.layout.fragment_vip. It exposes ten
 * views as final fields and holds two bindable variables, the VipFragment page and the
 * VipViewModel. The concrete subclass in FragmentVipBindingImpl supplies the views through this
 * constructor and implements both setters; the getters here only return what those setters stored.
 * Callers get an instance through the static inflate and bind methods, all of which end in the
 * library's inflateInternal or bind with R.layout.fragment_vip.
 */
package com.mellavel.screencap.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.fragment.vip.VipFragment;
import com.mellavel.screencap.app.fragment.vip.VipViewModel;
import com.welsalia.frame.view.HeaderLayout;

public abstract class FragmentVipBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final HeaderLayout headerLayout;

  @NonNull
  public final ImageView ivAli;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final RelativeLayout layoutAliPay;

  @NonNull
  public final RelativeLayout layoutWechatPay;

  @NonNull
  public final RecyclerView recyclerGoodsView;

  @NonNull
  public final TextView tvAppPrivacy;

  @NonNull
  public final TextView tvSureMoney;

  @NonNull
  public final TextView tvText;

  @Bindable
  protected VipFragment mPage;

  @Bindable
  protected VipViewModel mViewModel;

  /**
   * Each view argument must be the matching view found in the inflated layout; the fields are
   * final, so a view cannot be swapped after construction, and _localFieldCount sizes the
   * library's table of observed fields.
   */
  protected FragmentVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLayout, HeaderLayout headerLayout, ImageView ivAli, ImageView ivWechat,
      RelativeLayout layoutAliPay, RelativeLayout layoutWechatPay, RecyclerView recyclerGoodsView,
      TextView tvAppPrivacy, TextView tvSureMoney, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.headerLayout = headerLayout;
    this.ivAli = ivAli;
    this.ivWechat = ivWechat;
    this.layoutAliPay = layoutAliPay;
    this.layoutWechatPay = layoutWechatPay;
    this.recyclerGoodsView = recyclerGoodsView;
    this.tvAppPrivacy = tvAppPrivacy;
    this.tvSureMoney = tvSureMoney;
    this.tvText = tvText;
  }

  /**
   * In the subclass, the page decides the confirm-button listener on the next rebind, and null
   * leaves that button without one.
   */
  public abstract void setPage(@Nullable VipFragment page);

  @Nullable
  public VipFragment getPage() {
    return mPage;
  }

  /**
   * The subclass observes the pay-channel LiveData of whichever view model is set here, moving its
   * observation when a different one is passed.
   */
  public abstract void setViewModel(@Nullable VipViewModel viewModel);

  @Nullable
  public VipViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses whatever DataBindingComponent DataBindingUtil holds as default, null when none has been
   * set; with attachToRoot false, root only supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload above ends here; inflateInternal inflates fragment_vip through
   * DataBindingUtil and returns the binding registered for that layout.
   */
  @Deprecated
  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVipBinding>inflateInternal(inflater, R.layout.fragment_vip, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVipBinding>inflateInternal(inflater, R.layout.fragment_vip, null, false, component);
  }

  @Deprecated
  public static FragmentVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already come from fragment_vip, since the result is cast to this class.
    return (FragmentVipBinding)bind(component, view, R.layout.fragment_vip);
  }
}
