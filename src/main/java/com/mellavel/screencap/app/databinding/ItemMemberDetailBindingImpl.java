/*
 * Fills one membership-plan row from a GoodInfoWrap: name, original price, a label, current price
 * and a background that follows the wrap's ObservableBoolean selection flag. Bit 0x1 of
 * mDirtyFlags marks a selection change, 0x2 a new wrap and 0x4 a full refresh. executeBindings
 * refreshes the background under mask 0x7, the texts under 0x6, and the cost-price paint flags
 * only under 0x4. The selection flag sits in observed slot 0, so toggling it repaints the
 * background without re-reading the goods data.
 */
package com.mellavel.screencap.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.mellavel.screencap.app.BR;
import com.mellavel.screencap.app.R;
import com.welsalia.common.data.bean.GoodInfo;
import com.welsalia.common.data.bean.GoodInfoWrap;
import com.welsalia.common.module.mine.vip.AhzyVipViewModel;

import adapter.CommonBindingAdapter;

public class ItemMemberDetailBindingImpl extends ItemMemberDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only tv_money_mark is looked up without being bound; it takes slot 6 of the 7-slot array,
    // while slots 0 to 5 are tagged views.
    sViewsWithIds.put(R.id.tv_money_mark, 6);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * All bits set until the constructor's invalidateAll narrows them to 0x4.
   */
  private long mDirtyFlags = -1L;

  public ItemMemberDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ItemMemberDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed field: the selection flag, at index 0.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[6]
        );
    this.itemVipPay.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvCostPrice.setTag(null);
    this.tvDefaultSelect.setTag(null);
    this.tvMemberName.setTag(null);
    this.tvMemberPrice.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 is contained in every mask executeBindings tests (0x7, 0x6 and 0x4), so a full
        // refresh redoes all views.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((GoodInfoWrap) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x2 makes the next pass re-register the new wrap's selection flag and re-read its goods
   * info.
   */
  public void setViewModel(@Nullable GoodInfoWrap ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelSelect((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Only BR._all marks bit 0x1 and asks for a rebind; other field ids return false.
   */
  private boolean onChangeViewModelSelect(ObservableBoolean ViewModelSelect, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * Flags are read and cleared under the lock so a change during the pass sets fresh bits for the
   * next one.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Double goodInfoGetOriginalPrice = null;
    String priceStringString = null;
    ObservableBoolean viewModelSelect = null;
    String goodInfoName = null;
    boolean selectGet = false;
    GoodInfoWrap viewModel = mViewModel;
    boolean goodInfoAngleCopyEmpty = false;
    Drawable itemVipPayBackground = null;
    String goodInfoAngleCopy = null;
    GoodInfo goodInfo = null;

    if ((dirtyFlags & 0x7L) != 0) {



        if (viewModel != null) {
          // read vm.:getSelect
          viewModelSelect = viewModel.getSelect();
        }
        // Moves observation to the current wrap's flag, or drops it when there is none; selectGet
        // then stays false and the unselected background is used.
        updateRegistration(0, viewModelSelect);


        if (viewModelSelect != null) {
          // read vm.:getSelect.get()
          selectGet = viewModelSelect.get();
        }
      if((dirtyFlags & 0x7L) != 0) {
        if(selectGet) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }


        // background depends on whether the item is selected
        itemVipPayBackground = AppCompatResources.getDrawable(itemVipPay.getContext(), selectGet ? R.drawable.shape_member_detail_bg_sel : R.drawable.shape_member_detail_bg_nor);
    }
    // A selection change alone (0x1) skips this block, since none of the texts depend on it.
    if ((dirtyFlags & 0x6L) != 0) {

        if (viewModel != null) {
          // read vm.:getGoodInfo
          goodInfo = viewModel.getGoodInfo();
        }

        // With no wrap or goods info these stay null. Example: an original price of 30.0 is
        // concatenated into the text ¥30.0; goodInfoAngleCopyEmpty is true whenever getAngleCopy
        // returns anything but the empty string, null included.
        if (goodInfo != null) {
          // read vm.:getGoodInfo.getOriginalPrice()
          goodInfoGetOriginalPrice = goodInfo.getOriginalPrice();
          // read vm.:getGoodInfo.getName()
          goodInfoName = goodInfo.getName();
          // read vm.:getGoodInfo.getAngleCopy()
          goodInfoAngleCopy = goodInfo.getAngleCopy();
        }

      // read ("¥")+(goodInfo.getOriginalPrice())
      priceStringString = ("¥")+(goodInfoGetOriginalPrice);
      // read ("")!=(vm.:getGoodInfo.getAngleCopy())
      goodInfoAngleCopyEmpty = !("").equals(goodInfoAngleCopy);

    }

    if ((dirtyFlags & 0x7L) != 0) {
      ViewBindingAdapter.setBackground(this.itemVipPay, itemVipPayBackground);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.tvCostPrice, priceStringString);
      TextViewBindingAdapter.setText(this.tvDefaultSelect, goodInfoAngleCopy);
      CommonBindingAdapter.setVisible(this.tvDefaultSelect, goodInfoAngleCopyEmpty,  null,  null,  null);
      TextViewBindingAdapter.setText(this.tvMemberName, goodInfoName);
      // goodInfo itself, possibly null, goes to AhzyVipViewModel.setPriceText along with an empty
      // string and null.
      AhzyVipViewModel.setPriceText(this.tvMemberPrice, goodInfo,  "",  null);
    }
    // Runs only on a full refresh, so these paint flags are added once per invalidation and not
    // again for each new wrap.
    if ((dirtyFlags & 0x4L) != 0) {
      CommonBindingAdapter.addPaintFlags(this.tvCostPrice, 16);
    }
  }
}
