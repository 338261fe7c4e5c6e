/*
 * Robolectric tests that show the app's dialogs over a started MainActivity and check what each
 * button does: which taps dismiss the dialog, which are only passed to the caller's click
 * listener, and which selector image each choice shows. The sound-choice test follows the saved
 * "record_audio_flag" through to the audio source ShadowScreenRecorder reports once a recording
 * starts. The database test writes rows through the data.db FileBeanHelper and reads the texts on
 * the recordings tab. Every test calls start first, because show, tap and open all use main. The
 * clicked list gathers the ids of every view a shown dialog hands back, in tap order.
 */
package com.mellavel.screencap.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.github.dfqin.grantor.PermissionActivity;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.mellavel.screencap.app.activity.MainActivity;
import com.mellavel.screencap.app.db.FileBean;
import com.mellavel.screencap.app.dialog.MemberCountDownDialog;
import com.mellavel.screencap.app.dialog.OpenVipDialog;
import com.mellavel.screencap.app.dialog.RecordCompleteDialog;
import com.mellavel.screencap.app.dialog.RetentionDialog;
import com.mellavel.screencap.app.dialog.SelectAudioDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import device.ShadowScreenRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialogs and the database helper from other versions, joined to this one: the sound source
 * the recorder reads, the recordings list's event, and the VIP and recording dialogs' buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest extends AppTestBase {

    /**
     * Storage read and write are granted together to tests that need saved files, while a call to
     * start() with no arguments begins as a user who has granted nothing.
     */
    private static final String STORAGE_R = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String STORAGE_W = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private MainActivity main;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test and holds
     * only the ids that the listener installed by show received.
     */
    private final List<Integer> clicked = new ArrayList<>();

    /**
     * Permissions are granted on the application before the activity is built, so MainActivity
     * already sees them during the create, start and resume that setup() runs.
     */
    private void start(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Two dialog base classes share the simple name BaseDialog, and each has its own way to show.
     * Any DialogFragment that is not the app's dialog.BaseDialog is cast to the rxbase one, so a
     * dialog of neither kind fails here with a ClassCastException.
     */
    private <T extends DialogFragment> T show(T dialog) {
        if (dialog instanceof com.mellavel.screencap.app.dialog.BaseDialog) {
            com.mellavel.screencap.app.dialog.BaseDialog base = (com.mellavel.screencap.app.dialog.BaseDialog) dialog;
            base.setClickListener(v -> clicked.add(v.getId()));
            base.showSafely(main.getSupportFragmentManager());
        } else {
            com.welsalia.frame.rxbase.dialog.BaseDialog base = (com.welsalia.frame.rxbase.dialog.BaseDialog) dialog;
            base.setClickListener(v -> clicked.add(v.getId()));
            base.show(main.getSupportFragmentManager());
        }
        // The fragment commit runs before the assertion, because getDialog() has no Dialog to
        // return until that commit is done.
        wait(0);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    /**
     * findViewById returns null for an id that is not in this dialog's layout, so a wrong id fails
     * with a NullPointerException at the click.
     */
    private static void tap(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        wait(0);
    }

    /**
     * The check compares the Dialog object itself, so each test shows a new dialog instance after
     * a dismissal rather than reusing the old one.
     */
    private boolean open(DialogFragment dialog) {
        return Screens.dialogs(main).contains(dialog.getDialog());
    }

    /**
     * This compares selector state by the resource the drawable came from, not by its pixels.
     */
    private static int image(DialogFragment dialog, int id) {
        ImageView view = dialog.getDialog().findViewById(id);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int audioFlag() {
        // An unset flag reads as 0, which is also the value a first recording reads when no sound
        // choice was ever made.
        return MySharedPreferencesMgr.getInt("record_audio_flag", 0);
    }

    @Test
    public void selectAudioChoiceIsWhatTheRecorderRecords() {
        start(STORAGE_R, STORAGE_W, Manifest.permission.RECORD_AUDIO);
        SelectAudioDialog dialog = show(SelectAudioDialog.newInstance());
        // The third row stores 2 and dismisses the dialog at once, with no permission request,
        // because it needs no microphone.
        tap(dialog, R.id.option_three_layout);
        assertEquals("不录制声音 is the recorder's 2", 2, audioFlag());
        assertFalse(open(dialog));

        // A new instance reads the stored flag back, so the third row starts out selected and the
        // first starts out unselected.
        dialog = show(SelectAudioDialog.newInstance());
        assertEquals(R.mipmap.ic_select_audio, image(dialog, R.id.iv_three));
        assertEquals(R.mipmap.ic_unselect_audio, image(dialog, R.id.iv_one));
        tap(dialog, R.id.option_two_layout);
        assertEquals("系统声音与麦克风: the recorder takes the microphone", 1, audioFlag());
        assertFalse(open(dialog));

        // This is a portrait recording started from the home card. The capture consent is answered
        // with RESULT_OK, and the wait of 4100 ms runs a little past the 4000 ms countdown that
        // RecordingTest waits through, so the recorder has been set up when it is checked.
        main.findViewById(R.id.rl_vertical).performClick();
        wait(0);
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        wait(4100);
        assertEquals(MediaRecorder.AudioSource.MIC, ShadowScreenRecorder.latest().getAudioSource());
    }

    @Test
    public void selectAudioMicrophoneRefusedKeepsTheChoiceAndSaysSo() {
        // The microphone is not granted here, so choosing the first row has to go through the
        // PermissionActivity of the grantor library.
        start(STORAGE_R, STORAGE_W);
        SelectAudioDialog dialog = show(SelectAudioDialog.newInstance());
        // Flag 2 is stored first so that the refusal below can be seen to leave it unchanged.
        tap(dialog, R.id.option_three_layout);
        dialog = show(SelectAudioDialog.newInstance());
        tap(dialog, R.id.option_one_layout);

        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // The refusal is delivered by calling the permission callback directly with a denied
        // result, and that opens the explanation AlertDialog.
        permission.onRequestPermissionsResult(64, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(android.R.id.message)).getText().toString().contains("需要访问您的麦克风权限"));
        // The negative button of that AlertDialog gives up on the request, and that is what leads
        // to the failure toast below.
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        wait(0);

        assertEquals("操作失败，请重新尝试~", Screens.toast());
        assertEquals(2, audioFlag());
        assertTrue("the dialog stays for another choice", open(dialog));
    }

    @Test
    public void dataFileBeanHelperWritesReachTheRecordingsList() {
        start(STORAGE_R, STORAGE_W);
        // The recordings tab is opened first, so its list is on screen and can reload when the
        // helper sends its event.
        main.findViewById(R.id.tab_layout2).performClick();
        wait(0);
        // This FileBeanHelper comes from the data.db package and is written out in full. The
        // db.FileBean imported above is the row type it takes.
        com.mellavel.screencap.app.data.db.FileBeanHelper helper = com.mellavel.screencap.app.data.db.FileBeanHelper.getInstance();
        // The fields are name, path, size, time, type and state, so this is a video row (type 1)
        // in state 0 with a null name. The list still shows it as 新建录屏1.
        FileBean bean = new FileBean(null, "/sdcard/a.mp4", "1.00MB", "2026-12-13 10:00:00", 1, 0);
        helper.insertFileBean(bean);
        wait(0);
        assertTrue("event 3001 reloads the list with the given name", Screens.texts(main).contains("新建录屏1"));

        // Deleting the same bean empties the list, which then shows its 暂无内容 placeholder.
        helper.deleteFileBean(bean);
        wait(0);
        assertFalse(Screens.texts(main).contains("新建录屏1"));
        assertTrue(Screens.texts(main).contains("暂无内容"));
    }

    @Test
    public void openVipDialogBackAndCloseDismissAndOpenGoesToItsCaller() {
        start();
        OpenVipDialog dialog = show(OpenVipDialog.newInstance());
        assertTrue(Screens.texts(main).contains("会员专享功能"));
        // The load-more button is only reported to the listener, and the back and close taps
        // dismiss the dialog themselves.
        tap(dialog, R.id.load_more_btn);
        assertEquals(List.of(R.id.load_more_btn), clicked);
        tap(dialog, R.id.tv_back);
        assertFalse(open(dialog));
        // A fresh instance is needed because the first one was dismissed by the back tap.
        dialog = show(OpenVipDialog.newInstance());
        tap(dialog, R.id.iv_close);
        assertFalse(open(dialog));
    }

    @Test
    public void retentionDialogOpenAndLeaveGoToItsCaller() {
        start();
        // RetentionDialog is built with its constructor. Both of its buttons go to the listener in
        // tap order, and neither one is a dismiss that the dialog handles on its own.
        RetentionDialog dialog = show(new RetentionDialog());
        assertTrue(Screens.texts(main).containsAll(List.of("专属优惠", "立即开通", "残忍离开")));
        tap(dialog, R.id.tv_open_vip);
        tap(dialog, R.id.tv_exit);
        assertEquals(List.of(R.id.tv_open_vip, R.id.tv_exit), clicked);
    }

    @Test
    public void memberCountDownDialogSwitchesTheOfferAndCloseGoesToItsCaller() {
        start();
        MemberCountDownDialog dialog = show(new MemberCountDownDialog());
        assertTrue(Screens.texts(main).containsAll(List.of("限时特惠", "永久会员", "立即开通")));
        // Switching between the two offers is handled inside the dialog. Only the close tap
        // reaches clicked, so the two offer taps are never passed on.
        tap(dialog, R.id.two_lyt);
        assertEquals(R.mipmap.ic_select_svip, image(dialog, R.id.two_ac_iv));
        assertEquals(R.mipmap.ic_unselect_svip, image(dialog, R.id.one_ac_iv));
        tap(dialog, R.id.one_lyt);
        assertEquals(R.mipmap.ic_select_svip, image(dialog, R.id.one_ac_iv));
        assertEquals(R.mipmap.ic_unselect_svip, image(dialog, R.id.two_ac_iv));
        tap(dialog, R.id.iv_close);
        assertEquals(List.of(R.id.iv_close), clicked);
    }

    @Test
    public void recordCompleteDialogClosesItselfAndHandsTheRestToItsCaller() {
        start();
        // An empty path is enough here, because delete, edit and export are only forwarded to the
        // caller while the dialog stays open. Close dismisses the dialog itself and is not
        // forwarded.
        RecordCompleteDialog dialog = show(RecordCompleteDialog.buildDialog(""));
        tap(dialog, R.id.tv_btn_delete);
        tap(dialog, R.id.tv_btn_edit);
        tap(dialog, R.id.tv_btn_export);
        assertEquals(List.of(R.id.tv_btn_delete, R.id.tv_btn_edit, R.id.tv_btn_export), clicked);
        assertTrue(open(dialog));
        tap(dialog, R.id.iv_dialog_close);
        assertFalse(open(dialog));
    }
}
