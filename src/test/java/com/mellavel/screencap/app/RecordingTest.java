/*
 * Robolectric tests with native graphics that drive screen recording from beginning to end. Each
 * test starts MainActivity with chosen permissions, answers the screen-capture consent request and
 * waits through the countdown. It then pauses, stops or takes a screenshot from the home cards,
 * from the notification's remote views or from the floating window's menu. Outcomes are read from
 * ShadowScreenRecorder (state, video size, audio source), from the FileBeanHelper rows, from the
 * files in Config's folders (frames counted with jcodec, PNG pixels decoded) and from which views
 * are shown. Native graphics mode gives the saved screenshots real pixels, which the blank check
 * depends on.
 */
package com.mellavel.screencap.app;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;

import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.mellavel.screencap.app.activity.MainActivity;
import com.mellavel.screencap.app.activity.SoundSettingActivity;
import com.mellavel.screencap.app.db.FileBean;
import com.mellavel.screencap.app.db.FileBeanHelper;
import com.mellavel.screencap.app.utils.Config;
import com.mellavel.screencap.app.utils.RecordSManage;

import com.github.dfqin.grantor.PermissionActivity;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import device.ShadowScreenRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording, pausing, stopping and screenshots from the home tab, the floating window and the
 * notification, on the device stand-in of stubs/host/device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingTest extends AppTestBase {

    private static final String STORAGE_R = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String STORAGE_W = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private MainActivity main;

    /**
     * Permissions are granted before the activity is built, so its first check already sees them.
     */
    private void start(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh install: no saved recordings or screenshots (the DCIM folder outlives a test).
        for (String dir : new String[]{Config.getVideoExtractStorageDirectory(), Config.getImageExtractStorageDirectory()}) {
            // listFiles() returns null for a folder that does not exist, so both Config folders
            // must already exist once MainActivity is set up. Emptying them lets the tests count
            // the files a recording leaves behind.
            for (File file : new File(dir).listFiles()) {
                file.delete();
            }
        }
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        wait(0);
    }

    /** Answers the screen-capture consent screen the app opened, with "start now". */
    private void consent(int requestCode) {
        // Only the next startActivityForResult is taken, and its request code must match. The app
        // then gets RESULT_OK with an empty Intent in place of real projection data.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        wait(0);
    }

    /** Portrait or landscape from the home tab, the first time: consent, then the countdown. */
    private void recordFirstTime(int card) {
        // Tapping a home card with storage already granted goes straight to consent with request
        // code 10010. The 4000 ms wait covers the countdown, and the recording starts after it.
        tap(card);
        consent(10010);
        assertTrue(Screens.texts(main).contains("即将开始录屏"));
        wait(4000);
    }

    private View notification() {
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        // The first posted notification's RemoteViews are inflated into a throwaway FrameLayout.
        // Each call builds a new view, so it shows the latest state of that notification.
        return shadowOf(manager).getAllNotifications().get(0).contentView.apply(main, new FrameLayout(main));
    }

    private void tapNotification(int id) {
        // A click on a view inflated from RemoteViews fires the pending intent set for that
        // button, and wait(0) then lets the app react to it.
        notification().findViewById(id).performClick();
        wait(0);
    }

    /** A view shown in one of the app's floating windows. */
    private static View floating(int id) {
        // Every root in the process is searched: activity windows, dialogs and the app's overlay
        // windows. The first match that is shown is returned, and null means none is visible,
        // which the tests use to check that a menu has closed.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Saved rows by state: 0 recordings, 1 screenshots. */
    private static List<FileBean> rows(int state) {
        // Page 1 holds up to 10 rows. findFileList gives null rather than an empty list when
        // nothing matches, as the assertNull on rows(1) below depends on.
        return FileBeanHelper.getInstance().findFileList(state, 1, 10);
    }

    private static int frames(String path) throws Exception {
        // Frames are decoded until getNativeFrame() returns null. The tests compare the count with
        // a delta of 1, through the double overload of assertEquals, so one frame more or less at
        // either end still passes.
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(new File(path)));
        int frames = 0;
        while (grab.getNativeFrame() != null) {
            frames++;
        }
        return frames;
    }

    private boolean shown(int id) {
        // isShown also needs every ancestor to be visible, so a card inside a hidden layout counts
        // as not shown.
        return main.findViewById(id).isShown();
    }

    @Test
    public void recordPortraitAsksConsentCountsDownThenRecords() {
        start(STORAGE_R, STORAGE_W);
        recordFirstTime(R.id.rl_vertical);
        // After the countdown the app starts the home screen, which sends the user away from the
        // app while it records.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(main).getNextStartedActivity().getCategories().iterator().next());
        assertTrue(shown(R.id.layout_vl_screencap));
        assertTrue("landscape card disabled", shown(R.id.view_hl_disable));
        // fun_04 is visible during recording and pause and gone when idle, as the later tests
        // check.
        assertEquals(View.VISIBLE, notification().findViewById(R.id.iv_fun_04).getVisibility());
        ShadowScreenRecorder recorder = ShadowScreenRecorder.latest();
        assertEquals(ShadowScreenRecorder.STATE_RECORDING, recorder.getState());
        assertTrue(recorder.getVideoWidth() < recorder.getVideoHeight());
        assertEquals("no microphone unless record_audio_flag is 1", 0, recorder.getAudioSource());
    }

    @Test
    public void recordLandscapeSwapsTheSize() {
        start(STORAGE_R, STORAGE_W);
        recordFirstTime(R.id.rl_horizontal);
        assertTrue(shown(R.id.layout_hl_screencap));
        assertTrue("portrait card disabled", shown(R.id.view_vl_disable));
        ShadowScreenRecorder recorder = ShadowScreenRecorder.latest();
        // Landscape swaps the display metrics. For example, a 1080×1920 display records at
        // 1920×1080.
        assertEquals(main.getResources().getDisplayMetrics().heightPixels, recorder.getVideoWidth());
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, recorder.getVideoHeight());
    }

    @Test
    public void pausesFromCardAndNotificationAreMergedIntoOneFile() throws Exception {
        start(STORAGE_R, STORAGE_W);
        recordFirstTime(R.id.rl_vertical);
        wait(1000);
        // On this timeline 1 s is recorded and then the left card button pauses. The 3 s pause is
        // left out, the left button resumes for 0.5 s, the two notification taps pause and resume
        // at once, and 0.5 s more runs before the right button stops. That makes 2 s in all.
        tap(R.id.iv_vl_screencap_left);
        assertEquals("paused: the notification offers resume", View.VISIBLE, notification().findViewById(R.id.iv_fun_04).getVisibility());
        assertTrue(shown(R.id.layout_vl_screencap));
        wait(3000);
        tap(R.id.iv_vl_screencap_left);
        wait(500);
        tapNotification(R.id.iv_fun_04);
        tapNotification(R.id.iv_fun_04);
        wait(500);
        tap(R.id.iv_vl_screencap_right);

        List<FileBean> videos = rows(0);
        assertEquals(1, videos.size());
        assertEquals("30 fps over 1 + 0.5 + 0.5 s; the paused time is not recorded", 60, frames(videos.get(0).getPath()), 1);
        // start() emptied this folder, so one remaining file means only the merged video is left.
        assertEquals("segments are deleted once merged", 1, new File(Config.getVideoExtractStorageDirectory()).list().length);
    }

    @Test
    public void stopFromNotificationSavesOnePlayableVideoAndResetsTheCards() throws Exception {
        start(STORAGE_R, STORAGE_W);
        recordFirstTime(R.id.rl_vertical);
        wait(1000);
        // fun_03 stops a recording that is running, and starts a new one when the app is idle, as
        // the notification test shows later.
        tapNotification(R.id.iv_fun_03);

        List<FileBean> videos = rows(0);
        assertEquals(1, videos.size());
        FileBean video = videos.get(0);
        assertEquals(0, video.getState());
        assertTrue(video.getPath().startsWith(Config.getVideoExtractStorageDirectory()));
        assertEquals("1 s at 30 fps", 30, frames(video.getPath()), 1);
        assertEquals("视频已录制完成,请前往录屏管理查看", Screens.toast());
        assertFalse(shown(R.id.layout_vl_screencap));
        assertFalse(shown(R.id.view_hl_disable));
        assertEquals("idle", View.GONE, notification().findViewById(R.id.iv_fun_04).getVisibility());
        tap(R.id.tab_layout2);
        // The saved row's name has to show up on the recordings tab.
        assertTrue(Screens.texts(main).contains(video.getName()));
    }

    @Test
    public void stopBeforeTheCaptureDisplayExistsStillEndsTheRecording() {
        start(STORAGE_R, STORAGE_W);
        recordFirstTime(R.id.rl_vertical);
        // The capture display is made 200 ms after the countdown; stop before that.
        tapNotification(R.id.iv_fun_03);
        wait(300);
        // The recording state reads 0 when idle and 1 while recording, as the floating-window test
        // checks.
        assertEquals("idle", 0, RecordSManage.getInstance().getRecordState());
        assertFalse(shown(R.id.layout_vl_screencap));
    }

    @Test
    public void screenshotFromNotificationIsRefusedWhileRecordingThenSavesPng() throws Exception {
        start(STORAGE_R, STORAGE_W);
        recordFirstTime(R.id.rl_vertical);
        // The refusal toast shows up only after the 600 ms wait, and no screenshot row is written.
        tapNotification(R.id.iv_fun_02);
        wait(600);
        assertEquals("录屏时不能截屏，否则可能会导致视频出错~", Screens.toast());
        assertNull(rows(1));
        // Once stopped, the same fun_02 button saves a screenshot into the image folder as a
        // state-1 row.
        tapNotification(R.id.iv_fun_03);

        tapNotification(R.id.iv_fun_02);
        wait(600);
        List<FileBean> images = rows(1);
        assertEquals(1, images.size());
        assertEquals(1, images.get(0).getState());
        assertTrue(images.get(0).getPath().startsWith(Config.getImageExtractStorageDirectory()));
        Bitmap png = png(images.get(0));
        // The picture is as wide as the display.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, png.getWidth());
        assertEquals("已截图成功，请前往录屏管理查看~", Screens.toast());
        assertFalse("the screen, not a blank picture", blank(png));
    }

    private static Bitmap png(FileBean screenshot) throws Exception {
        byte[] file = Files.readAllBytes(new File(screenshot.getPath()).toPath());
        return BitmapFactory.decodeByteArray(file, 0, file.length);
    }

    /** Whether a saved screenshot is one single value rather than the screen. */
    private static boolean blank(Bitmap png) {
        // Every pixel of the decoded PNG is read. A picture with at most one distinct color is
        // taken to be blank.
        int[] pixels = new int[png.getWidth() * png.getHeight()];
        png.getPixels(pixels, 0, png.getWidth(), 0, 0, png.getWidth(), png.getHeight());
        return Arrays.stream(pixels).distinct().count() <= 1;
    }

    @Test
    public void floatingWindowAsksOverlayThenDrivesRecordingFromItsMenu() throws Exception {
        // A new user: capture consent from the checklist (it binds nothing), storage, the microphone.
        start();
        // Without permissions the card opens the permission checklist. Its capture row asks for
        // consent with request code 10011, not 10010, and as the comment above says it binds
        // nothing.
        tap(R.id.rl_vertical);
        View checklist = Screens.dialogs(main).get(0).getWindow().getDecorView();
        checklist.findViewById(R.id.tv_permission_screencap).performClick();
        wait(0);
        consent(10011);
        checklist.findViewById(R.id.iv_close).performClick();
        wait(0);
        // Storage and the microphone are granted only after the checklist is closed. Picking
        // tv_select_sound_1 in SoundSettingActivity then stores flag 1, which the recorder below
        // turns into the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_R, STORAGE_W, Manifest.permission.RECORD_AUDIO);
        ActivityController<SoundSettingActivity> sound = Robolectric.buildActivity(SoundSettingActivity.class).setup();
        sound.get().findViewById(R.id.tv_select_sound_1).performClick();
        sound.pause().stop().destroy();

        // The switch opens an alert with a checkbox. Ticking it saves the don't-remind flag,
        // cancelling it opens a second dialog, and cancelling that one asks for the overlay
        // permission with request code 5004.
        tap(R.id.btn_switch);
        List<android.app.Dialog> dialogs = Screens.dialogs(main);
        assertEquals(1, dialogs.size());
        dialogs.get(0).findViewById(R.id.checkbox).performClick();
        wait(0);
        assertTrue("event 4 keeps the don't-remind choice", MySharedPreferencesMgr.getBoolean("float_windown_open_flag", false));
        dialogs.get(0).findViewById(R.id.tv_cancel).performClick();
        wait(0);
        Screens.dialogs(main).get(0).findViewById(R.id.tv_cancel).performClick();
        wait(0);
        ShadowActivity.IntentForResult overlay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5004, overlay.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // Overlay drawing is granted before the result is delivered, so the app's check on the
        // result finds it allowed and shows the floating button.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        wait(0);
        assertTrue(MySharedPreferencesMgr.getBoolean("float_windown_flag", false));
        assertNotNull("the floating button", floating(R.id.layout_menu));

        // A tap held a little over 100 ms without moving opens the menu; its first 竖屏录制
        // records, though the service is bound only by that tap.
        View button = floating(R.id.layout_menu);
        // Both the event times (0 and 150 ms) and a real 150 ms sleep are given, so the hold
        // counts as 150 ms by whichever clock the button reads.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(150);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 5, 5, 0));
        floating(R.id.tv_menu_01).performClick();
        // From the floating menu, the timer reads 00:02 after 2500 ms, and no countdown needs to
        // be waited through first.
        wait(2500);
        assertEquals(1, RecordSManage.getInstance().getRecordState());
        assertEquals("00:02", ((android.widget.TextView) floating(R.id.tv_show_time)).getText().toString());
        assertEquals("recording: the notification offers pause", View.VISIBLE, notification().findViewById(R.id.iv_fun_04).getVisibility());
        ShadowScreenRecorder recorder = ShadowScreenRecorder.latest();
        assertTrue(recorder.getVideoWidth() < recorder.getVideoHeight());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        // performClick on the floating button opens the menu without the long-press touch. Entries
        // 11 and then 13 end this recording with one saved row, after which the menu closes and
        // the button stays.
        floating(R.id.layout_menu).performClick();
        floating(R.id.tv_menu_11).performClick();
        wait(500);
        floating(R.id.layout_menu).performClick();
        floating(R.id.tv_menu_13).performClick();
        wait(500);
        assertEquals(1, rows(0).size());
        assertNull("the menu is gone", floating(R.id.tv_menu_13));
        assertNotNull(floating(R.id.layout_menu));

        floating(R.id.layout_menu).performClick();
        // Menu entry 03 records in landscape, so width is greater than height, and entry 13 saves
        // a second recording row.
        floating(R.id.tv_menu_03).performClick();
        wait(1000);
        assertTrue("landscape", ShadowScreenRecorder.latest().getVideoWidth() > ShadowScreenRecorder.latest().getVideoHeight());
        floating(R.id.layout_menu).performClick();
        floating(R.id.tv_menu_13).performClick();
        wait(500);
        assertEquals(2, rows(0).size());

        floating(R.id.layout_menu).performClick();
        // Menu entry 02 takes a screenshot with the consent already given, then brings the
        // floating button back.
        floating(R.id.tv_menu_02).performClick();
        wait(600);
        assertEquals("the consent from the checklist serves the screenshot", 1, rows(1).size());
        assertFalse("the screen, not a blank picture", blank(png(rows(1).get(0))));
        assertNotNull("the floating button is back", floating(R.id.layout_menu));

        // Switching to the recordings tab changes the screen, so the second screenshot has to
        // differ from the first.
        tap(R.id.tab_layout2);
        floating(R.id.layout_menu).performClick();
        floating(R.id.tv_menu_02).performClick();
        wait(600);
        assertEquals(2, rows(1).size());
        assertFalse("the screen as it is now", png(rows(1).get(0)).sameAs(png(rows(1).get(1))));
    }

    @Test
    public void notificationButtonsFollowTheStateAndReachTheApp() {
        start(STORAGE_R, STORAGE_W);
        recordFirstTime(R.id.rl_vertical);
        wait(1000);
        // fun_04 pauses here, so the card stays shown. fun_03 then stops and leaves the
        // notification idle.
        tapNotification(R.id.iv_fun_04);
        assertTrue("paused", shown(R.id.layout_vl_screencap));
        tapNotification(R.id.iv_fun_03);
        View idle = notification();
        assertEquals(View.GONE, idle.findViewById(R.id.iv_fun_04).getVisibility());
        // The earlier home-screen launch is cleared, so the next started activity is the one
        // launched by fun_01.
        shadowOf(main).clearNextStartedActivities();
        idle.findViewById(R.id.iv_fun_01).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // When idle, fun_03 starts recording again straight away. The consent given earlier is
        // reused, so no new request is made.
        tapNotification(R.id.iv_fun_03);
        assertTrue("started again from the notification", shown(R.id.layout_vl_screencap));
    }

    @Test
    public void permissionChecklistAsksEachRow() {
        start();
        // Without permissions the card opens the checklist, and each row that is not yet granted
        // shows 去允许.
        tap(R.id.rl_vertical);
        List<String> texts = Screens.texts(main);
        assertTrue(texts.contains("去允许"));
        View dialog = Screens.dialogs(main).get(0).getWindow().getDecorView();
        dialog.findViewById(R.id.tv_permission_screencap).performClick();
        wait(0);
        consent(10011);
        assertEquals("已允许", ((android.widget.TextView) dialog.findViewById(R.id.tv_permission_screencap)).getText().toString());
        // Ignoring the microphone stores flag 2 and marks the row 已忽略. Tapping the storage row
        // starts the permission request activity.
        dialog.findViewById(R.id.tv_mike_ignore).performClick();
        assertEquals(2, MySharedPreferencesMgr.getInt("record_audio_flag", 0));
        assertEquals("已忽略", ((android.widget.TextView) dialog.findViewById(R.id.tv_mike_ignore)).getText().toString());
        dialog.findViewById(R.id.tv_permission_store).performClick();
        assertNotNull("storage is asked", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void floatingWindowAlertComesBackAfterRotation() {
        start();
        // start() already made one MainActivity, and this controller builds a second one so that
        // it can be recreated.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.btn_switch).performClick();
        wait(0);
        // recreate() rebuilds the activity the way a rotation does, and the floating-window alert
        // with its checkbox has to be shown again in the new instance.
        controller.recreate();
        wait(0);
        assertTrue("the home screen is back", controller.get().findViewById(R.id.rl_vertical).isShown());
        assertNotNull(Screens.dialogs(controller.get()).get(0).findViewById(R.id.checkbox));
    }

    @Test
    public void soundSourceSetsTheMicrophoneAndIsLockedWhileRecording() {
        start(STORAGE_R, STORAGE_W);
        SoundSettingActivity sound = Robolectric.buildActivity(SoundSettingActivity.class).setup().get();
        // Choosing sound 2 first stores 2. Choosing sound 1 without the microphone starts the
        // permission activity, and the denial delivered there leaves the flag at 2.
        sound.findViewById(R.id.tv_select_sound_2).performClick();
        sound.findViewById(R.id.tv_select_sound_1).performClick();
        Intent ask = shadowOf(sound).getNextStartedActivity();
        Robolectric.buildActivity(PermissionActivity.class, ask).setup().get().onRequestPermissionsResult(64,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("the refused microphone is not chosen", 2, MySharedPreferencesMgr.getInt("record_audio_flag", 0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the microphone now granted, sound 1 is stored at once with no request.
        sound.findViewById(R.id.tv_select_sound_1).performClick();
        assertEquals(1, MySharedPreferencesMgr.getInt("record_audio_flag", 0));
        sound.finish();

        recordFirstTime(R.id.rl_vertical);
        assertEquals(MediaRecorder.AudioSource.MIC, ShadowScreenRecorder.latest().getAudioSource());
        // A new SoundSettingActivity opened during the recording refuses the change to sound 2, so
        // flag 1 stays.
        sound = Robolectric.buildActivity(SoundSettingActivity.class).setup().get();
        sound.findViewById(R.id.tv_select_sound_2).performClick();
        assertEquals("refused while recording", 1, MySharedPreferencesMgr.getInt("record_audio_flag", 0));
    }
}
