/*
 * Resolves the data binding for the root view of one of two layouts. LAYOUTS turns a layout
 * resource into a local index, 1 or 2, and TAGS turns a root tag string back into its layout.
 * getDataBinder checks the root's tag against the expected string before it builds the binding.
 */
package com.welsalia.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welsalia.common.databinding.ActivityWechatLoginBinding;
import com.welsalia.common.databinding.DialogClockUserBinding;

import java.util.HashMap;

/**
 * Maps this library's binding layouts to their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray LAYOUTS = new SparseIntArray(2);
    private static final HashMap<String, Integer> TAGS = new HashMap<>();

    static {
        LAYOUTS.put(R.layout.activity_wechat_login, 1);
        LAYOUTS.put(R.layout.dialog_clock_user, 2);
        TAGS.put("layout/activity_wechat_login_0", R.layout.activity_wechat_login);
        TAGS.put("layout/dialog_clock_user_0", R.layout.dialog_clock_user);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localLayoutId = LAYOUTS.get(layoutId);
        // SparseIntArray.get returns 0 for an unmapped key, so 0 means the layout is not one of
        // this library's and the result is null.
        if (localLayoutId == 0) {
            return null;
        }
        Object tag = view.getTag();
        if (localLayoutId == 1 && "layout/activity_wechat_login_0".equals(tag)) {
            return new ActivityWechatLoginBinding(component, view);
        }
        if (localLayoutId == 2 && "layout/dialog_clock_user_0".equals(tag)) {
            return new DialogClockUserBinding(component, view);
        }
        // A known layout whose root carries a different tag ends up here.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views are not mapped, so this returns null for every id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : TAGS.get(tag);
        // A null or unknown tag gives 0.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
