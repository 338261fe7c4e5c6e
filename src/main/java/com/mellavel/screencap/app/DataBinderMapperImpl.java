/*
 * Resolves data binding for three layouts of this module: an R.layout id is first turned into a
 * small local id through INTERNAL_LAYOUT_ID_LOOKUP, and the view's tag must then equal that
 * layout's "layout/<name>_0" string before the matching BindingImpl is built. getLayoutId runs the
 * reverse path from tag to R.layout id, and convertBrIdToString maps binding variable ids to
 * names. Both reverse tables live in nested holder classes.
 */
package com.mellavel.screencap.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mellavel.screencap.app.databinding.FragmentMineBindingImpl;
import com.mellavel.screencap.app.databinding.FragmentVipBindingImpl;
import com.mellavel.screencap.app.databinding.ItemMemberDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's binding layouts to their bindings; other layouts are left to the mappers from
 * collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as a layout it does not own.
   */
  private static final int LAYOUT_FRAGMENTMINE = 1;

  private static final int LAYOUT_FRAGMENTVIP = 2;

  private static final int LAYOUT_ITEMMEMBERDETAIL = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mellavel.screencap.app.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mellavel.screencap.app.R.layout.fragment_vip, LAYOUT_FRAGMENTVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mellavel.screencap.app.R.layout.item_member_detail, LAYOUT_ITEMMEMBERDETAIL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view, int layoutId) {
    // A layout of another module gives 0, so the tag check is skipped and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose view has no tag throws here, before the switch, rather than returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.fragment_vip maps to 2, and a view tagged "layout/fragment_vip_0"
      // gets a FragmentVipBindingImpl; any other non-null tag throws IllegalArgumentException
      // naming the layout.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIP: {
          if ("layout/fragment_vip_0".equals(tag)) {
            return new FragmentVipBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEMBERDETAIL: {
          if ("layout/item_member_detail_0".equals(tag)) {
            return new ItemMemberDetailBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_member_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views, int layoutId) {
    // A null or empty array returns before the lookup, so views[0] below is never read from an
    // empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked; every path that does not throw ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the tag check: "layout/item_member_detail_0" gives R.layout.item_member_detail,
    // and a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no entry, for example any id of 8 or more.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The libraries of this build with binding layouts. Each library resolves its own layouts.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.welsalia.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Java runs a nested class's static block only on its first use, so each table is built on the
   * first convertBrIdToString or getLayoutId call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "loadMoreState");
      sKeys.put(2, "onClickBack");
      sKeys.put(3, "onClickJump");
      sKeys.put(4, "onClickListener");
      sKeys.put(5, "page");
      sKeys.put(6, "url");
      sKeys.put(7, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys must stay the same strings getDataBinder compares against, or a layout resolves one way
     * but not the other.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_mine_0", com.mellavel.screencap.app.R.layout.fragment_mine);
      sKeys.put("layout/fragment_vip_0", com.mellavel.screencap.app.R.layout.fragment_vip);
      sKeys.put("layout/item_member_detail_0", com.mellavel.screencap.app.R.layout.item_member_detail);
    }
  }
}
