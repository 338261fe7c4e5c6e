/*
 * Lets the user pick one of three audio-source options, highlights the pick and stores it under
 * "record_audio_flag" through selectAudioSource. bindView restores the stored choice without
 * closing, then wires the options. The first two options ask for the microphone permission and
 * apply the choice only in the permission helper's second callback, while the third needs no
 * permission. Each applied click stores the choice and dismisses the dialog.
 */
package com.mellavel.screencap.app.dialog;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsalia.permission.PermissionHelper;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.mellavel.screencap.app.R;

import com.welsalia.frame.rxbase.dialog.ViewHolder;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.blankj.utilcode.util.ToastUtils;

/**
 * @Description 录制声音来源选择弹框
 */
public class SelectAudioDialog extends BaseDialog {

    /**
     * The only permission requested, and only by the first two options.
     */
    static final String[] audioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    public static SelectAudioDialog newInstance() {

        Bundle args = new Bundle();

        SelectAudioDialog fragment = new SelectAudioDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flags 1 and 2 highlight the first and second options. Any other value highlights the third.
     * The choice is persisted before an optional dismiss, in the recorder's terms of
     * "record_audio_flag" (1 microphone, 2 no sound): the recorder takes sound from the
     * microphone only, so the second option records the microphone too.
     */
    private void selectAudioSource(int flag, boolean isExit) {
        if (flag == 1) {
            iconOne.setImageResource(R.mipmap.ic_select_audio);
            iconTwo.setImageResource(R.mipmap.ic_unselect_audio);
            iconThree.setImageResource(R.mipmap.ic_unselect_audio);
        } else if (flag == 2) {
            iconOne.setImageResource(R.mipmap.ic_unselect_audio);
            iconTwo.setImageResource(R.mipmap.ic_select_audio);
            iconThree.setImageResource(R.mipmap.ic_unselect_audio);
        } else {
            iconOne.setImageResource(R.mipmap.ic_unselect_audio);
            iconTwo.setImageResource(R.mipmap.ic_unselect_audio);
            iconThree.setImageResource(R.mipmap.ic_select_audio);
        }
        // Because options 1 and 2 both store 1, picking the second option and reopening the dialog
        // highlights the first.
        MySharedPreferencesMgr.setInt("record_audio_flag", flag == 3 ? 2 : 1);
        if (isExit) {
            dismiss();
        }
    }

    private LinearLayout optionOneLayout, optionTwoLayout, optionThreeLayout;
    private ImageView iconOne, iconTwo, iconThree;

    private void onFirstOptionClick(View v) {
        // The first callback only shows a failure toast and leaves the highlight and the stored
        // flag unchanged; the second applies option 1 and dismisses.
        PermissionHelper.Companion.requestPermissions(this, Arrays.asList(audioPermissions),
                "设置录制声音来源，需要访问您的麦克风权限",
                "拒绝权限后，如需使用需要再次申请", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShort("操作失败，请重新尝试~");
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                selectAudioSource(1, true);
                return null;
            }
        });

    }

    private void onSecondOptionClick(View v) {
        // Same flow as the first option, but the second callback applies option 2.
        PermissionHelper.Companion.requestPermissions(this, Arrays.asList(audioPermissions),
                "设置录制声音来源，需要访问您的麦克风权限",
                "拒绝权限后，如需使用需要再次申请", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtils.showShort("操作失败，请重新尝试~");
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                selectAudioSource(2, true);
                return null;
            }
        });

    }

    private void onThirdOptionClick(View v) {
        // Stores "no sound", so no microphone permission is asked for.
        selectAudioSource(3, true);
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        optionOneLayout = holder.getView(R.id.option_one_layout);
        optionTwoLayout = holder.getView(R.id.option_two_layout);
        optionThreeLayout = holder.getView(R.id.option_three_layout);

        // The icons must be found before the restore below, since selectAudioSource sets their
        // images.
        iconOne = holder.getView(R.id.iv_one);
        iconTwo = holder.getView(R.id.iv_two);
        iconThree = holder.getView(R.id.iv_three);
        // Restores the saved choice, defaulting to 1: no sound (2) shows as the third option,
        // anything else as the first. Passing false keeps the dialog open while restoring.
        selectAudioSource(MySharedPreferencesMgr.getInt("record_audio_flag", 1) == 2 ? 3 : 1, false);

        optionOneLayout.setOnClickListener(this::onFirstOptionClick);

        optionTwoLayout.setOnClickListener(this::onSecondOptionClick);

        optionThreeLayout.setOnClickListener(this::onThirdOptionClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_audio;
    }
}
