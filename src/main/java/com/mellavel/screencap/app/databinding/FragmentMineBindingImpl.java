/*
 * Binds the account screen layout to a MineViewModel and a MineFragment. It looks up 23 views from
 * the inflated root and observes the view model's user and online LiveData, then fills texts,
 * avatar, visibility and click handlers from them. Setters and LiveData callbacks only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * recomputes just the views whose inputs changed. Clicks go through small lazily created listener
 * objects, each forwarding one view's click to a single fragment method and reused on every
 * rebind.
 */
package com.mellavel.screencap.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.mellavel.screencap.app.BR;
import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.fragment.MineFragment;
import com.mellavel.screencap.app.fragment.MineViewModel;
import com.welsalia.common.data.bean.User;

import adapter.CommonBindingAdapter;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached only by id get slots 20 to 22 of the bindings array; the views with
        // binding expressions take the lower slots from their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_switch, 20);
        sViewsWithIds.put(R.id.img_is_new, 21);
        sViewsWithIds.put(R.id.tv_version_name, 22);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.ImageView vipIcon;
    /**
     * One cached listener per clickable view, created on first need in executeBindings and
     * afterwards only re-pointed at the current fragment through setValue.
     */
    private OnClickListenerImpl8 mOnClickListenerOnClickAccountSettingAndroidViewViewOnClickListener;
    private OnClickListenerImpl7 mOnClickListenerOnClickAgreementAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mOnClickListenerOnClickContactAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mOnClickListenerOnClickFeedbackAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mOnClickListenerOnClickItem1AndroidViewViewOnClickListener;
    private OnClickListenerImpl9 mOnClickListenerOnClickItem2AndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mOnClickListenerOnClickItem3AndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mOnClickListenerOnClickLoginAndroidViewViewOnClickListener;
    private OnClickListenerImpl10 mOnClickListenerOnClickPolicyAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mOnClickListenerOnClickUpdateAndroidViewViewOnClickListener;
    private OnClickListenerImpl mOnClickListenerOnVipClickAndroidViewViewOnClickListener;
    /**
     * Bits: 0x1 user LiveData changed, 0x2 online LiveData changed, 0x4 fragment set, 0x8 view
     * model set, 0x10 full rebind. Bits 0x20 to 0x1000 are set only on executeBindings' local copy
     * to record which user/member branch was taken. Starts at -1, which the constructor's
     * invalidateAll then replaces.
     */
    private long mDirtyFlags = -1L;
    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the size of the bindings array, covering slots 0 through 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData slots, matching local ids 0 and 1 in
        // onFieldChange. The casts must follow the parameter order of the base constructor.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[20]
            , (com.qmuiteam.qmui.widget.QMUIRadiusImageView) bindings[2]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[5]
            );
        // The layout tags were only needed by mapBindings to find the views, so they are cleared
        // once the views are captured.
        this.icUserFace.setTag(null);
        this.layoutItem01.setTag(null);
        this.layoutItem02.setTag(null);
        this.layoutItem03.setTag(null);
        this.layoutItem04.setTag(null);
        this.layoutItem05.setTag(null);
        this.layoutItem06.setTag(null);
        this.layoutItem07.setTag(null);
        this.layoutItem08.setTag(null);
        this.layoutItem09.setTag(null);
        this.layoutMember.setTag(null);
        this.layoutUserInfo.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.vipIcon = (android.widget.ImageView) bindings[3];
        this.vipIcon.setTag(null);
        this.tvBtnOpenvip.setTag(null);
        this.tvMemberState.setTag(null);
        this.tvMemberTime.setTag(null);
        this.tvMemberVisible.setTag(null);
        this.tvUserName.setTag(null);
        this.tvVipDesc.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full pass so the views are filled even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 lies inside every mask executeBindings tests
                // (0x14, 0x19, 0x1a, 0x1b), so the next pass recomputes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the -1 start value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare, so the caller can tell the variable
        // was not taken; a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.onClickListener == variableId) {
            setOnClickListener((com.mellavel.screencap.app.fragment.MineFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.mellavel.screencap.app.fragment.MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable com.mellavel.screencap.app.fragment.MineFragment OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // 0x4 is only in the 0x14 mask, so a new fragment rebinds the click handlers and
            // nothing else.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.mellavel.screencap.app.fragment.MineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: 0x8 & 0x19 and 0x8 & 0x1a are both 0x8, so both LiveData sections rerun and
            // re-register against the new view model. 0x8 & 0x14 is 0, so click handlers stay as
            // they are.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the updateLiveDataRegistration calls in executeBindings; returning true
        // tells the base class a rebind is needed, and unknown ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOUser((androidx.lifecycle.MutableLiveData<com.welsalia.common.data.bean.User>) object, fieldId);
            case 1 :
                return onChangeViewModelAppIsOnline((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOUser(androidx.lifecycle.MutableLiveData<com.welsalia.common.data.bean.User> ViewModelOUser, int fieldId) {
        // Only a whole-value change counts; any other field id leaves the flags untouched and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAppIsOnline(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAppIsOnline, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock, so a change arriving during
        // binding sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MineFragment onClick = mOnClickListener;
        MineViewModel viewModel = mViewModel;
        OnClickListenerImpl6 onClickItem1Listener = null;
        OnClickListenerImpl5 onClickLoginListener = null;
        OnClickListenerImpl onVipClickListener = null;
        OnClickListenerImpl4 onClickUpdateListener = null;
        OnClickListenerImpl10 onClickPolicyListener = null;
        OnClickListenerImpl8 onClickAccountSettingListener = null;
        OnClickListenerImpl7 onClickAgreementListener = null;
        OnClickListenerImpl1 onClickContactListener = null;
        OnClickListenerImpl3 onClickFeedbackListener = null;
        OnClickListenerImpl2 onClickItem3Listener = null;
        OnClickListenerImpl9 onClickItem2Listener = null;

        // Runs on a fragment change or a full rebind. With no fragment, every listener stays null
        // and the setOnClick calls below receive null.
        if ((dirtyFlags & 0x14L) != 0 && onClick != null) {
            // reuse the cached listener stubs and bind them to the fragment
            onVipClickListener = (((mOnClickListenerOnVipClickAndroidViewViewOnClickListener == null) ? (mOnClickListenerOnVipClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickListenerOnVipClickAndroidViewViewOnClickListener).setValue(onClick));
            onClickContactListener = (((mOnClickListenerOnClickContactAndroidViewViewOnClickListener == null) ? (mOnClickListenerOnClickContactAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mOnClickListenerOnClickContactAndroidViewViewOnClickListener).setValue(onClick));
            onClickItem3Listener = (((mOnClickListenerOnClickItem3AndroidViewViewOnClickListener == null) ? (mOnClickListenerOnClickItem3AndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mOnClickListenerOnClickItem3AndroidViewViewOnClickListener).setValue(onClick));
            onClickFeedbackListener = (((mOnClickListenerOnClickFeedbackAndroidViewViewOnClickListener == null) ? (mOnClickListenerOnClickFeedbackAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mOnClickListenerOnClickFeedbackAndroidViewViewOnClickListener).setValue(onClick));
            onClickUpdateListener = (((mOnClickListenerOnClickUpdateAndroidViewViewOnClickListener == null) ? (mOnClickListenerOnClickUpdateAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mOnClickListenerOnClickUpdateAndroidViewViewOnClickListener).setValue(onClick));
            onClickLoginListener = (((mOnClickListenerOnClickLoginAndroidViewViewOnClickListener == null) ? (mOnClickListenerOnClickLoginAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mOnClickListenerOnClickLoginAndroidViewViewOnClickListener).setValue(onClick));
            onClickItem1Listener = (((mOnClickListenerOnClickItem1AndroidViewViewOnClickListener == null) ? (mOnClickListenerOnClickItem1AndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mOnClickListenerOnClickItem1AndroidViewViewOnClickListener).setValue(onClick));
            onClickAgreementListener = (((mOnClickListenerOnClickAgreementAndroidViewViewOnClickListener == null) ? (mOnClickListenerOnClickAgreementAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : mOnClickListenerOnClickAgreementAndroidViewViewOnClickListener).setValue(onClick));
            onClickAccountSettingListener = (((mOnClickListenerOnClickAccountSettingAndroidViewViewOnClickListener == null) ? (mOnClickListenerOnClickAccountSettingAndroidViewViewOnClickListener = new OnClickListenerImpl8()) : mOnClickListenerOnClickAccountSettingAndroidViewViewOnClickListener).setValue(onClick));
            onClickItem2Listener = (((mOnClickListenerOnClickItem2AndroidViewViewOnClickListener == null) ? (mOnClickListenerOnClickItem2AndroidViewViewOnClickListener = new OnClickListenerImpl9()) : mOnClickListenerOnClickItem2AndroidViewViewOnClickListener).setValue(onClick));
            onClickPolicyListener = (((mOnClickListenerOnClickPolicyAndroidViewViewOnClickListener == null) ? (mOnClickListenerOnClickPolicyAndroidViewViewOnClickListener = new OnClickListenerImpl10()) : mOnClickListenerOnClickPolicyAndroidViewViewOnClickListener).setValue(onClick));
        }

        User user = null;
        boolean userStatus = false;
        boolean userNull = false;
        boolean userNotNull = false;
        boolean userNotVip = false;
        boolean appIsOnline = false;
        String avatarUrl = null;
        String memberState = null;
        String vipDesc = null;

        // 0x1b is user, online, view model and full-rebind bits together, so this block is skipped
        // when only the fragment changed.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<User> userLiveData = null;
                if (viewModel != null) {
                    userLiveData = viewModel.getOUser();
                }
                // Registers whatever LiveData the current view model returns under id 0, so its
                // updates arrive at onFieldChange case 0; without a view model null is passed.
                updateLiveDataRegistration(0, userLiveData);
                if (userLiveData != null) {
                    user = userLiveData.getValue();
                }
                userNull = user == null;
                // 0x40 marks the no-user branch and 0x20 the user branch; 0x20 is read below to
                // decide whether the nickname is fetched.
                if((dirtyFlags & 0x19L) != 0) {
                    if(userNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // Without a user, userStatus stays false and avatarUrl null, so a logged-out state
                // renders like a non-member.
                if (user != null) {
                    userStatus = user.getMStatus();
                    avatarUrl = user.getAvatarUrl();
                }
                if((dirtyFlags & 0x19L) != 0) {
                    // The member branch sets 0x1000, which is what later triggers building the
                    // expiry text; non-members get 0x800 instead.
                    if(userStatus) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }
                userNotNull = !userNull;
                userNotVip = !userStatus;
                // Members get fixed greeting and member-state strings; non-members get an empty
                // description and a different fixed state label.
                vipDesc = userStatus ? "尊贵的会员用户，您好！" : "";
                memberState = userStatus ? "您已开通会员" : "会员尊享版";
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Boolean> appIsOnlineLiveData = null;
                if (viewModel != null) {
                    appIsOnlineLiveData = viewModel.getAppIsOnline();
                }
                updateLiveDataRegistration(1, appIsOnlineLiveData);
                // safeUnbox turns a null Boolean into false, so with no view model or no value yet
                // the member layout is hidden.
                appIsOnline = ViewDataBinding.safeUnbox(appIsOnlineLiveData != null ? appIsOnlineLiveData.getValue() : null);
            }
        }

        String memberTime = null;
        // Example: a member whose getExpireTime returns X gets "(" + X + "到期)". A non-member never
        // enters here and gets the upgrade prompt below instead.
        if ((dirtyFlags & 0x1000L) != 0) {
            String expireTime = null;
            if (user != null) {
                expireTime = user.getExpireTime();
            }
            memberTime = "(" + expireTime + "到期)";
        }
        // The nickname is read only in the user-present branch; with no user userName starts as
        // null and is replaced by the login prompt below.
        String userName = (dirtyFlags & 0x20L) != 0 && user != null ? user.getNickName() : null;
        // The member check runs after the expiry text, so for a non-member the upgrade prompt is
        // what ends up in memberTime.
        if ((dirtyFlags & 0x19L) != 0) {
            if (userNull) {
                userName = "立即登录";
            }
            if (!userStatus) {
                memberTime = "升级纯净尊享版享受更多专属特权";
            }
        }
        else {
            // These values are never used on this path, since the texts are only written under the
            // 0x19 mask.
            memberTime = null;
            userName = null;
        }

        // All user-dependent views are written in one step, only when the user, view model or
        // full-rebind bit is set; the avatar call also gets the default avatar drawable.
        if ((dirtyFlags & 0x19L) != 0) {
            CommonBindingAdapter.loadImage(this.icUserFace, avatarUrl, AppCompatResources.getDrawable(this.icUserFace.getContext(), R.drawable.ic_default_avatar), null);
            // The avatar shows only with a user, while vipIcon is driven by the opposite value and
            // shows only without one.
            CommonBindingAdapter.setVisible(this.icUserFace, userNotNull, null, null, null);
            CommonBindingAdapter.setVisible(this.vipIcon, userNull, null, null, null);
            CommonBindingAdapter.setVisible(this.tvBtnOpenvip, userNotVip, null, null, null);
            TextViewBindingAdapter.setText(this.tvMemberState, memberState);
            TextViewBindingAdapter.setText(this.tvMemberTime, memberTime);
            CommonBindingAdapter.setVisible(this.tvMemberVisible, userStatus, null, null, null);
            TextViewBindingAdapter.setText(this.tvUserName, userName);
            TextViewBindingAdapter.setText(this.tvVipDesc, vipDesc);
        }
        // Shares the 0x14 mask with the block that built the listeners, so each view gets either
        // its current listener or null.
        if ((dirtyFlags & 0x14L) != 0) {
            CommonBindingAdapter.setOnClick(this.layoutItem01, onClickItem1Listener, null);
            CommonBindingAdapter.setOnClick(this.layoutItem02, onClickItem2Listener, null);
            CommonBindingAdapter.setOnClick(this.layoutItem03, onClickItem3Listener, null);
            CommonBindingAdapter.setOnClick(this.layoutItem04, onClickContactListener, null);
            CommonBindingAdapter.setOnClick(this.layoutItem05, onClickFeedbackListener, null);
            CommonBindingAdapter.setOnClick(this.layoutItem06, onClickPolicyListener, null);
            CommonBindingAdapter.setOnClick(this.layoutItem07, onClickAgreementListener, null);
            CommonBindingAdapter.setOnClick(this.layoutItem08, onClickAccountSettingListener, null);
            CommonBindingAdapter.setOnClick(this.layoutItem09, onClickUpdateListener, null);
            CommonBindingAdapter.setOnClick(this.layoutMember, onVipClickListener, null);
            CommonBindingAdapter.setOnClick(this.layoutUserInfo, onClickLoginListener, null);
        }
        // layoutMember's visibility depends only on the online flag, separately from its click
        // handler set above.
        if ((dirtyFlags & 0x1aL) != 0) {
            CommonBindingAdapter.setVisible(this.layoutMember, appIsOnline, null, null, null);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        /**
         * Returns null for a null fragment, so the view is given no listener rather than one whose
         * onClick would call through a null reference.
         */
        public OnClickListenerImpl setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to the fragment's onVipClick; attached to layoutMember.
            this.value.onVipClick(view); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        /**
         * Same null rule as the other stubs: a null fragment yields no listener.
         */
        public OnClickListenerImpl1 setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to onClickContact; attached to layoutItem04.
            this.value.onClickContact(view); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        public OnClickListenerImpl2 setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to onClickItem3; attached to layoutItem03.
            this.value.onClickItem3(view); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        public OnClickListenerImpl3 setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to onClickFeedback; attached to layoutItem05.
            this.value.onClickFeedback(view); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        public OnClickListenerImpl4 setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to onClickUpdate; attached to layoutItem09.
            this.value.onClickUpdate(view); 
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        public OnClickListenerImpl5 setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to onClickLogin; attached to layoutUserInfo.
            this.value.onClickLogin(view); 
        }
    }
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        public OnClickListenerImpl6 setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to onClickItem1; attached to layoutItem01.
            this.value.onClickItem1(view); 
        }
    }
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        public OnClickListenerImpl7 setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to onClickAgreement; attached to layoutItem07.
            this.value.onClickAgreement(view); 
        }
    }
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        public OnClickListenerImpl8 setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to onClickAccountSetting; attached to layoutItem08.
            this.value.onClickAccountSetting(view); 
        }
    }
    public static class OnClickListenerImpl9 implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        public OnClickListenerImpl9 setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to onClickItem2; attached to layoutItem02.
            this.value.onClickItem2(view); 
        }
    }
    public static class OnClickListenerImpl10 implements android.view.View.OnClickListener{
        private com.mellavel.screencap.app.fragment.MineFragment value;
        public OnClickListenerImpl10 setValue(com.mellavel.screencap.app.fragment.MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Sends the click to onClickPolicy; attached to layoutItem06.
            this.value.onClickPolicy(view); 
        }
    }
}
