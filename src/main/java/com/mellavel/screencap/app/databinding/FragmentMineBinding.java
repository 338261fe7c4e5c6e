/*
 * Abstract data-binding class for the fragment_mine layout. It holds final references to the
 * layout's views and two bindable variables: a MineFragment used as click listener and a
 * MineViewModel. The static inflate and bind methods build an instance from a LayoutInflater or
 * from an already inflated view. Each overload fills in the default binding component and ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.fragment_mine. Setting the two variables
 * is left to a concrete subclass, while the getters here only return the stored fields.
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

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.fragment.MineFragment;
import com.mellavel.screencap.app.fragment.MineViewModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * A subclass must implement setOnClickListener and setViewModel; the view fields are set once in
 * the constructor and never reassigned.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {
  /**
   * Each view field is filled by the constructor, giving direct access to that view without a
   * findViewById lookup.
   */
  @NonNull
  public final ImageView btnSwitch;

  @NonNull
  public final QMUIRadiusImageView icUserFace;

  @NonNull
  public final ImageView imgIsNew;

  @NonNull
  public final RelativeLayout layoutItem01;

  @NonNull
  public final RelativeLayout layoutItem02;

  @NonNull
  public final RelativeLayout layoutItem03;

  @NonNull
  public final RelativeLayout layoutItem04;

  @NonNull
  public final RelativeLayout layoutItem05;

  @NonNull
  public final RelativeLayout layoutItem06;

  @NonNull
  public final RelativeLayout layoutItem07;

  @NonNull
  public final RelativeLayout layoutItem08;

  /**
   * layoutItem09 is a LinearLayout, unlike the RelativeLayout rows 01 to 08.
   */
  @NonNull
  public final LinearLayout layoutItem09;

  @NonNull
  public final RelativeLayout layoutMember;

  @NonNull
  public final LinearLayout layoutUserInfo;

  @NonNull
  public final TextView tvBtnOpenvip;

  @NonNull
  public final TextView tvMemberState;

  @NonNull
  public final TextView tvMemberTime;

  @NonNull
  public final TextView tvMemberVisible;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final TextView tvVipDesc;

  @Bindable
  protected MineFragment mOnClickListener;

  /**
   * Same pattern as mOnClickListener; it stays null until a subclass assigns it.
   */
  @Bindable
  protected MineViewModel mViewModel;

  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnSwitch, QMUIRadiusImageView icUserFace, ImageView imgIsNew,
      RelativeLayout layoutItem01, RelativeLayout layoutItem02, RelativeLayout layoutItem03,
      RelativeLayout layoutItem04, RelativeLayout layoutItem05, RelativeLayout layoutItem06,
      RelativeLayout layoutItem07, RelativeLayout layoutItem08, LinearLayout layoutItem09,
      RelativeLayout layoutMember, LinearLayout layoutUserInfo, TextView tvBtnOpenvip,
      TextView tvMemberState, TextView tvMemberTime, TextView tvMemberVisible, TextView tvUserName,
      TextView tvVersionName, TextView tvVipDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSwitch = btnSwitch;
    this.icUserFace = icUserFace;
    this.imgIsNew = imgIsNew;
    this.layoutItem01 = layoutItem01;
    this.layoutItem02 = layoutItem02;
    this.layoutItem03 = layoutItem03;
    this.layoutItem04 = layoutItem04;
    this.layoutItem05 = layoutItem05;
    this.layoutItem06 = layoutItem06;
    this.layoutItem07 = layoutItem07;
    this.layoutItem08 = layoutItem08;
    this.layoutItem09 = layoutItem09;
    this.layoutMember = layoutMember;
    this.layoutUserInfo = layoutUserInfo;
    this.tvBtnOpenvip = tvBtnOpenvip;
    this.tvMemberState = tvMemberState;
    this.tvMemberTime = tvMemberTime;
    this.tvMemberVisible = tvMemberVisible;
    this.tvUserName = tvUserName;
    this.tvVersionName = tvVersionName;
    this.tvVipDesc = tvVipDesc;
  }

  /**
   * Abstract, so the concrete binding decides how a new listener is stored and pushed to the bound
   * views.
   */
  public abstract void setOnClickListener(@Nullable MineFragment OnClickListener);

  @Nullable
  public MineFragment getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Abstract for the same reason as setOnClickListener; getViewModel only returns the stored
   * field.
   */
  public abstract void setViewModel(@Nullable MineViewModel ViewModel);

  @Nullable
  public MineViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload below, which inflates with no parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; the default component from
    // DataBindingUtil fills the last argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to fragment_mine, so every inflate overload builds this same layout.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as above with no parent, so the root view gets no layout params from a container.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_mine; the default component is supplied.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed with the view tells ViewDataBinding which binding to build, and the
    // result is cast to this type.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
