/*
 * Binds the seven views with ids in the WeChat login layout to a page and a view model. Setting
 * the page or the view model, or a change of an observed LiveData reported to onFieldChange, sets
 * a bit in mDirtyFlags. executeBindings then takes and clears those bits under the lock and
 * updates only the views they affect. The app-name and agreement LiveData are registered again
 * whenever the view model changes, so the views follow the new model's values.
 */
package com.welsalia.common.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.welsalia.common.R;
import com.welsalia.common.data.bean.LoginChannel;
import com.welsalia.common.module.wechatlogin.WeChatLoginActivity;
import com.welsalia.common.module.wechatlogin.WeChatLoginViewModel;

/**
 * Binding of R.layout.activity_wechat_login: the app name, the agreement tick and the login
 * buttons of the view model; back through the page.
 */
public class ActivityWechatLoginBinding extends ViewDataBinding {
    /**
     * Maps each view id to its index in the array that mapBindings fills; index 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.img_logo, 2);
        sViewsWithIds.put(R.id.tv_app_name, 3);
        sViewsWithIds.put(R.id.tv_login_wechat, 4);
        sViewsWithIds.put(R.id.tv_login_qq, 5);
        sViewsWithIds.put(R.id.img_agree, 6);
        sViewsWithIds.put(R.id.tv_user, 7);
    }

    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final ImageView imgLogo;
    @NonNull
    public final TextView tvAppName;
    @NonNull
    public final TextView tvLoginWechat;
    @NonNull
    public final TextView tvLoginQq;
    @NonNull
    public final ImageView imgAgree;
    @NonNull
    public final TextView tvUser;

    private WeChatLoginActivity mPage;
    private WeChatLoginViewModel mViewModel;
    /**
     * 0x1 app name changed, 0x2 agreement changed, 0x4 page replaced, 0x8 view model replaced.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    public static ActivityWechatLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_wechat_login, null, false);
    }

    public ActivityWechatLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 8 slots: the root plus the seven views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityWechatLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: 0 is the app name and 1 is the agreement.
        super(bindingComponent, root, 2);
        this.imgBack = (ImageView) bindings[1];
        this.imgLogo = (ImageView) bindings[2];
        this.tvAppName = (TextView) bindings[3];
        this.tvLoginWechat = (TextView) bindings[4];
        this.tvLoginQq = (TextView) bindings[5];
        this.imgAgree = (ImageView) bindings[6];
        this.tvUser = (TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0xfL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so setting a variable by id does nothing; setPage and
        // setViewModel are the only setters.
        return false;
    }

    @Nullable
    public WeChatLoginActivity getPage() {
        return mPage;
    }

    @Nullable
    public WeChatLoginViewModel getViewModel() {
        return mViewModel;
    }

    public void setPage(@Nullable WeChatLoginActivity page) {
        this.mPage = page;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    public void setViewModel(@Nullable WeChatLoginViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only changes with fieldId 0 on local field 0 (the app name) or 1 (the agreement) mark
        // the binding dirty.
        if (fieldId != 0 || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and then clearing under the lock means a change that arrives during binding
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WeChatLoginActivity page = mPage;
        WeChatLoginViewModel viewModel = mViewModel;
        // The mask 0x9 redoes the app name when it changed (0x1) or the view model was replaced
        // (0x8); for example, flags 0x8 give 0x8 & 0x9 = 0x8, which is nonzero.
        if ((dirtyFlags & 0x9L) != 0) {
            MutableLiveData<String> appName = viewModel != null ? viewModel.getOAppName() : null;
            // Moves observation to the current LiveData, or drops it when that is null.
            updateLiveDataRegistration(0, appName);
            tvAppName.setText(appName != null ? appName.getValue() : null);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            MutableLiveData<Boolean> isAgree = viewModel != null ? viewModel.getOIsAgree() : null;
            updateLiveDataRegistration(1, isAgree);
            // A null or unset value unboxes to false, which shows the unchecked icon.
            boolean agree = safeUnbox(isAgree != null ? isAgree.getValue() : null);
            imgAgree.setImageResource(agree ? R.mipmap.icon_check_selected : R.mipmap.icon_check_normal);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // A null page removes the back listener.
            imgBack.setOnClickListener(page == null ? null : page::onClickBack);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // A channel the view model does not show gets a GONE button; with no view model, both
            // buttons are hidden.
            tvLoginWechat.setVisibility(viewModel != null && viewModel.isShowChannel(LoginChannel.WECHAT) ? View.VISIBLE : View.GONE);
            tvLoginQq.setVisibility(viewModel != null && viewModel.isShowChannel(LoginChannel.QQ) ? View.VISIBLE : View.GONE);
            tvLoginWechat.setOnClickListener(viewModel == null ? null : v -> viewModel.login(true));
            tvLoginQq.setOnClickListener(viewModel == null ? null : v -> viewModel.login(false));
            // Toggles the agreement, treating an unset value as false, so the first tap sets it to
            // true.
            imgAgree.setOnClickListener(viewModel == null ? null
                    : v -> viewModel.getOIsAgree().setValue(!safeUnbox(viewModel.getOIsAgree().getValue())));
        }
    }
}
