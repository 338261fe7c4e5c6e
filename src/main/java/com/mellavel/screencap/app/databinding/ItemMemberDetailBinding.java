/*
 * Abstract binding for one membership-plan row built from R.layout.item_member_detail, exposing
 * its six views as final fields and holding a GoodInfoWrap in mViewModel.
 * ItemMemberDetailBindingImpl supplies setViewModel and the refresh logic; the static inflate and
 * bind methods are how callers obtain an instance.
 */
package com.mellavel.screencap.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellavel.screencap.app.R;
import com.welsalia.common.data.bean.GoodInfoWrap;

public abstract class ItemMemberDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemVipPay;

  @NonNull
  public final TextView tvCostPrice;

  @NonNull
  public final TextView tvDefaultSelect;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final TextView tvMemberPrice;

  @NonNull
  public final TextView tvMoneyMark;

  @Bindable
  protected GoodInfoWrap mViewModel;

  /**
   * Receives views already located by the subclass; the fields are final, so they stay fixed for
   * the binding's life.
   */
  protected ItemMemberDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemVipPay, TextView tvCostPrice, TextView tvDefaultSelect,
      TextView tvMemberName, TextView tvMemberPrice, TextView tvMoneyMark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemVipPay = itemVipPay;
    this.tvCostPrice = tvCostPrice;
    this.tvDefaultSelect = tvDefaultSelect;
    this.tvMemberName = tvMemberName;
    this.tvMemberPrice = tvMemberPrice;
    this.tvMoneyMark = tvMoneyMark;
  }

  /**
   * The subclass stores the wrap, marks it dirty and schedules a rebind; getViewModel below only
   * returns what was stored.
   */
  public abstract void setViewModel(@Nullable GoodInfoWrap viewModel);

  @Nullable
  public GoodInfoWrap getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component, null unless one was set; with attachToRoot false,
   * root only supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static ItemMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMemberDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMemberDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here; inflateInternal returns the binding registered for
    // item_member_detail.
    return ViewDataBinding.<ItemMemberDetailBinding>inflateInternal(inflater, R.layout.item_member_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMemberDetailBinding>inflateInternal(inflater, R.layout.item_member_detail, null, false, component);
  }

  @Deprecated
  public static ItemMemberDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already come from item_member_detail, since the result is cast to this class.
    return (ItemMemberDetailBinding)bind(component, view, R.layout.item_member_detail);
  }
}
