/*
 * Supplies AhzyMineFragment with the layout, view model, store type and version view it asks for.
 * It binds itself as the layout's click listener, so each row's public onClick method runs on a
 * tap. The rows either call an action of the base class (login, copy email, update check) or start
 * one of the app's screens. The agreement and policy rows open WebViewActivity with a title and a
 * link.
 */
package com.mellavel.screencap.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.mellavel.screencap.app.BR;
import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.activity.AccountManageActivity;
import com.mellavel.screencap.app.activity.FeedBackActivity;
import com.mellavel.screencap.app.activity.SoundSettingActivity;
import com.mellavel.screencap.app.activity.WebViewActivity;
import com.mellavel.screencap.app.databinding.FragmentMineBinding;
import com.mellavel.screencap.app.fragment.vip.VipFragment;
import com.mellavel.screencap.app.utils.Config;
import com.welsalia.common.AppCore;
import com.welsalia.common.data.bean.StoreType;
import com.welsalia.common.module.mine.AhzyMineFragment;

/**
 * The Mine tab: the user and membership block, and the rows of settings and help. The layout's
 * rows call the public onClick methods below.
 */
public class MineFragment extends AhzyMineFragment<FragmentMineBinding, MineViewModel> {

    /**
     * Cached so every getViewModel call returns the same instance without going through the
     * provider again.
     */
    private MineViewModel viewModel;

    @NonNull
    @Override
    public MineViewModel getViewModel() {
        if (viewModel == null) {
            // requireActivity throws if this runs before the fragment is attached, so the view
            // model must not be asked for earlier.
            viewModel = new ViewModelProvider(this,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                    .get(MineViewModel.class);
        }
        return viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public int getViewModelVariableId() {
        return BR.viewModel;
    }

    @NonNull
    @Override
    public StoreType getStoreType() {
        return StoreType.HUAWEI;
    }

    @NonNull
    @Override
    public TextView getVersionView() {
        return getMViewBinding().tvVersionName;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Sets this fragment as the binding's onClickListener variable, which the rows' click
        // handlers call. It is set before the base class's initView runs.
        getMViewBinding().setOnClickListener(this);
        super.initView(view, savedInstanceState);
    }

    public void onVipClick(View view) {
        VipFragment.Companion.start(this, null);
    }

    public void onClickLogin(View view) {
        onWeChatLoginClick(view);
    }

    /**
     * Only row 1 opens a screen of its own; rows 2 and 3 do nothing.
     */
    public void onClickItem1(View view) {
        startActivity(new Intent(requireContext(), SoundSettingActivity.class));
    }

    // Rows 2 and 3 stay hidden: nothing in the code tells which screens they open.
    public void onClickItem2(View view) {
    }

    public void onClickItem3(View view) {
    }

    public void onClickContact(View view) {
        onCopyEmailClick(view);
    }

    public void onClickFeedback(View view) {
        startActivity(new Intent(requireContext(), FeedBackActivity.class));
    }

    public void onClickUpdate(View view) {
        onCheckUpdateClick(view);
    }

    /**
     * The title text is shown as given in WebViewActivity's header.
     */
    public void onClickAgreement(View view) {
        openWeb("用户协议", Config.USER_AGREEMENT_LINK);
    }

    public void onClickPolicy(View view) {
        openWeb("隐私政策", Config.PRIVACY_AGREEMENT_LINK);
    }

    public void onClickAccountSetting(View view) {
        // getUser gives null when no one is logged in. In that case only the toast 未登录 shows, and
        // the account screen is not opened.
        if (AppCore.INSTANCE.getUser(requireContext()) == null) {
            ToastUtils.showShort("未登录");
        } else {
            startActivity(new Intent(requireContext(), AccountManageActivity.class));
        }
    }

    /**
     * The extra keys match what WebViewActivity reads: "title" for its header and "link" for the
     * page it loads.
     */
    private void openWeb(String title, String link) {
        Intent intent = new Intent(requireContext(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        startActivity(intent);
    }
}
