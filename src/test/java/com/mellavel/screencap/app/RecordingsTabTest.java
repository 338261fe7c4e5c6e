/*
 * Robolectric tests for the recordings tab of MainActivity. Each test first writes files into
 * Config's folders and rows through FileBeanHelper. It then opens the tab page for a row state (0
 * recordings, 1 screenshots, 2 edited), finds a row by its shown name and taps its thumbnail, its
 * swipe-menu delete or an entry of its more dialog. Outcomes are checked from the intents started,
 * the activities built from them, toasts, the database rows and the files on disk. Rows are
 * written before open(), so the list loads them when the tab is first shown. open() must come
 * before row, more, rename or share, because the first call to open() is what creates main.
 */
package com.mellavel.screencap.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.dfqin.grantor.PermissionActivity;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.mellavel.screencap.app.activity.LookPhotoActvitiy;
import com.mellavel.screencap.app.activity.MainActivity;
import com.mellavel.screencap.app.activity.VideoPlayActivity;
import com.mellavel.screencap.app.db.FileBean;
import com.mellavel.screencap.app.db.FileBeanHelper;
import com.mellavel.screencap.app.fragment.ScreencapManageFragment;
import com.mellavel.screencap.app.utils.Config;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recordings tab's actions on the rows in the app's database: play, view and save, rename,
 * share, delete and edit.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTabTest extends AppTestBase {

    /** The videos' picture size and length: 2 s at 25 fps. */
    private static final int WIDTH = 96, HEIGHT = 160, FRAMES = 50;
    /**
     * Every inserted row carries this time, so the rename test can tell that renaming also writes
     * a new time.
     */
    private static final String OLD_TIME = "2020-01-01 00:00:00";

    private MainActivity main;

    @Before
    public void sameStorage() {
        // Config's folders are static and outlive a test: the external storage stays the one
        // Config was made with, as on a phone.
        ShadowEnvironment.setExternalStorageDirectory(new File(Config.SHEM_SCAP_STORAGE_DIR).getParentFile().getParentFile().toPath());
    }

    /**
     * The 2000 ms expected below is FRAMES / 25 fps = 50 / 25 = 2 s.
     */
    @Test
    public void videoRowThumbnailPlaysTheRecording() throws Exception {
        String path = video("录屏一", 0);
        open(0);
        row("录屏一").findViewById(R.id.iv_record_thumb).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets the row's file path and its shown name as the "path" and "title" extras.
        assertEquals(path, intent.getStringExtra("path"));
        assertEquals("录屏一", intent.getStringExtra("title"));

        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // The 100 ms wait lets the video view prepare the file and start playing before its state
        // is read.
        wait(100);
        VideoView videoView = play.findViewById(R.id.videoView);
        assertEquals(VideoView.STATE_PLAYING, videoView.getCurrentPlayState());
        assertTrue(videoView.isPlaying());
        assertEquals("the file's length", 2000, videoView.getDuration());
    }

    @Test
    public void imageRowOpensViewerThatSavesACopyAfterAskingForStorage() throws Exception {
        // An 8×8 PNG is written into the image folder. Its original bytes and the folder's listing
        // are kept, so the copy made by the save can be found and the source shown to be
        // untouched.
        File shot = new File(Config.getImageExtractStorageDirectory() + "1700000000000.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] original = Files.readAllBytes(shot.toPath());
        List<String> before = Arrays.asList(shot.getParentFile().list());
        // Type 2 marks image rows here, while video() writes type 1, and state 1 puts the row on
        // the screenshots page.
        insert("截图一", shot.getPath(), 2, 1);
        open(1);
        row("截图一").findViewById(R.id.iv_record_thumb).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LookPhotoActvitiy.class.getName(), intent.getComponent().getClassName());
        assertEquals(shot.getPath(), intent.getStringExtra("path"));

        LookPhotoActvitiy look = Robolectric.buildActivity(LookPhotoActvitiy.class, intent).setup().get();
        look.findViewById(R.id.tv_save_phone).performClick();
        Intent ask = shadowOf(look).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The save asks for both storage permissions through the library's PermissionActivity,
        // passed as its "permission" string array extra.
        assertArrayEquals(storage, ask.getStringArrayExtra("permission"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Once the permissions are granted, setting up the PermissionActivity finds them allowed
        // and lets the save go on.
        Robolectric.buildActivity(PermissionActivity.class, ask).setup();
        // The loop polls for the success toast for at most 100 rounds of a 50 ms real sleep plus a
        // 10 ms looper wait, about 6 s in all. The assertion after it then reports the last toast
        // text.
        for (int i = 0; i < 100 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            wait(10);
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Removing the earlier listing leaves only the new file, which is expected to be a .jpg
        // copy.
        List<String> after = new ArrayList<>(Arrays.asList(shot.getParentFile().list()));
        after.removeAll(before);
        assertEquals(1, after.size());
        assertTrue(after.get(0).endsWith(".jpg"));
        assertArrayEquals("the screenshot stays as it was", original, Files.readAllBytes(shot.toPath()));
    }

    @Test
    public void renameChangesTheRowItWasOpenedFrom() {
        video("录屏一", 0);
        video("录屏二", 0);
        open(0);
        // Each rename opens the more dialog of the row shown under the old name, so renaming the
        // first row must not touch the second.
        rename("录屏一", "会议");
        rename("录屏二", "课程");

        List<String> names = new ArrayList<>();
        for (FileBean bean : rows(0)) {
            names.add(bean.getName());
            assertNotEquals(OLD_TIME, bean.getTime());
        }
        assertTrue(names.containsAll(Arrays.asList("会议", "课程")));
        assertEquals(2, names.size());
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("会议", "课程")));
    }

    @Test
    public void shareSendsTheFileToTheChosenApp() {
        // A package is installed so the first share target resolves to an installed app.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        String path = video("录屏一", 0);
        open(0);
        Dialog share = share("录屏一");
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("微信", "QQ", "微博")));
        ((RecyclerView) share.findViewById(R.id.share_recycler)).getChildAt(0).performClick();

        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm", send.getComponent().getPackageName());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        // The file goes as a content Uri under the app's provider authority, not as a file path.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.mellavel.screencap.app.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(new File(path).getName()));
    }

    @Test
    public void shareToAnAppNotInstalledOnlyToasts() {
        // No package is installed here, so the second target only shows a toast and starts
        // nothing.
        video("录屏一", 0);
        open(0);
        Dialog share = share("录屏一");
        ((RecyclerView) share.findViewById(R.id.share_recycler)).getChildAt(1).performClick();
        wait(0);
        assertEquals("未安装QQ客户端,请先安装~", Screens.toast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void swipeMenuDeleteRemovesTheRow() {
        video("录屏一", 0);
        video("录屏二", 0);
        open(0);
        // row() climbs up to the swipe-menu root, so this tv_delete belongs to that row and not to
        // the other one.
        row("录屏一").findViewById(R.id.tv_delete).performClick();
        wait(0);
        List<FileBean> rows = rows(0);
        assertEquals(1, rows.size());
        assertEquals("录屏二", rows.get(0).getName());
        assertFalse(Screens.texts(main).contains("录屏一"));
        assertTrue(Screens.texts(main).contains("录屏二"));
    }

    @Test
    public void editingARecordingAddsAnEditedCopy() throws Exception {
        String path = video("录屏一", 0);
        // The editor gets one MediaData for the file. Its duration and size are private fields,
        // read by reflection.
        List<MediaData> picked = edit("录屏一", path);
        assertEquals(1, picked.size());
        assertEquals("the file's length", 2000L, (long) ReflectionHelpers.getField(picked.get(0), "duration"));
        assertEquals(WIDTH, (int) ReflectionHelpers.getField(picked.get(0), "width"));
        assertEquals(HEIGHT, (int) ReflectionHelpers.getField(picked.get(0), "height"));

        // Editing a recording adds a type-1 row in state 2 that points to a byte-for-byte copy in
        // the video folder, and the recording's own row stays in state 0.
        List<FileBean> edited = rows(2);
        assertEquals(1, edited.size());
        assertEquals(1, edited.get(0).getType());
        String copy = edited.get(0).getPath();
        assertTrue(copy.startsWith(Config.getVideoExtractStorageDirectory()));
        assertNotEquals(path, copy);
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(new File(copy).toPath()));
        assertEquals("the recording stays", 1, rows(0).size());
        open(2);
        // The edited page shows each name with the 已编辑- prefix in front.
        assertTrue(Screens.texts(main).contains("已编辑-" + edited.get(0).getName()));
    }

    @Test
    public void editingAnEditedVideoUpdatesItsRow() throws Exception {
        // A row that is already in state 2 is edited in place. Its id stays the same, and its path
        // and name change.
        String path = video("剪辑一", 2);
        int id = rows(2).get(0).getId();
        edit("已编辑-剪辑一", path);

        List<FileBean> edited = rows(2);
        assertEquals(1, edited.size());
        assertEquals(id, edited.get(0).getId());
        assertNotEquals(path, edited.get(0).getPath());
        assertNotEquals("剪辑一", edited.get(0).getName());
    }

    @Test
    public void imageRowsHaveNoEditEntry() {
        // The file behind this path is never created. Only the shown more dialog matters, and for
        // an image row its edit entry is gone.
        insert("截图一", Config.getImageExtractStorageDirectory() + "1.png", 2, 1);
        open(1);
        row("截图一").findViewById(R.id.iv_more).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_edit).getVisibility());
    }

    /**
     * Opens the edit entry of the row shown as NAME (in the tab of its state), runs the editor and
     * returns what it was handed.
     */
    private List<MediaData> edit(String name, String path) {
        // A shown name with the 已编辑- prefix can only be on the edited page (state 2). Any other
        // name is looked up on the recordings page.
        open(name.startsWith("已编辑-") ? 2 : 0);
        more(name, R.id.tv_select_edit);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoClipsActivity.class.getName(), intent.getComponent().getClassName());
        // The picked list is read from the intent before VideoClipsActivity runs, so it is the
        // input the editor was given.
        List<MediaData> picked = intent.getParcelableArrayListExtra("select_result");
        Robolectric.buildActivity(VideoClipsActivity.class, intent).setup();
        wait(0);
        return picked;
    }

    private void rename(String name, String newName) {
        more(name, R.id.tv_select_rename);
        // The rename dialog is expected to be the first dialog listed for main once the entry is
        // tapped.
        Dialog rename = Screens.dialogs(main).get(0);
        ((EditText) rename.findViewById(R.id.edit_content)).setText(newName);
        rename.findViewById(R.id.tv_sure).performClick();
        wait(0);
    }

    private Dialog share(String name) {
        more(name, R.id.tv_select_share);
        return Screens.dialogs(main).get(0);
    }

    /**
     * The row's more button opens a dialog, and the entry is then tapped on the latest dialog
     * shown.
     */
    private void more(String name, int entry) {
        row(name).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        wait(0);
    }

    /**
     * An H.264 MP4 (jcodec) in the recorder's folder with its row of the given state.
     */
    private String video(String name, int state) {
        // nanoTime gives each call its own file name, so two videos made in one test never
        // overwrite each other.
        File file = new File(Config.getVideoExtractStorageDirectory() + System.nanoTime() + ".mp4");
        try {
            // Fifty copies of the same blank RGB picture at 25 fps make a 2 s H.264 MP4. A checked
            // failure becomes an AssertionError, so the test fails on the spot.
            SequenceEncoder encoder = SequenceEncoder.create25Fps(file);
            Picture frame = Picture.create(WIDTH, HEIGHT, ColorSpace.RGB);
            for (int i = 0; i < FRAMES; i++) {
                encoder.encodeNativeFrame(frame);
            }
            encoder.finish();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Type 1 marks a video row, and the state picks the page it is listed on.
        insert(name, file.getPath(), 1, state);
        return file.getPath();
    }

    private static List<FileBean> rows(int state) {
        // Page 1 holds up to 100 rows, and the null returned when nothing matches becomes an empty
        // list.
        List<FileBean> rows = FileBeanHelper.getInstance().findFileList(state, 1, 100);
        return rows == null ? new ArrayList<>() : rows;
    }

    private static void insert(String name, String path, int type, int state) {
        // The size is a fixed string and is never measured from the file.
        FileBeanHelper.getInstance().insertFileBean(new FileBean(name, path, "0.01MB", OLD_TIME, type, state));
    }

    /**
     * The main screen's second tab, on the page of the given state.
     */
    private void open(int page) {
        // Only the first call builds MainActivity and switches to its second tab. Later calls
        // reuse main and only change the page.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tab_layout2).performClick();
            wait(0);
        }
        View tabs = fragment().getView().findViewById(R.id.tab_layout);
        ((ViewGroup) tabs).getChildAt(page).performClick();
        wait(0);
    }

    private ScreencapManageFragment fragment() {
        // The fragment is looked up by the tag equal to its class's simple name.
        return (ScreencapManageFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ScreencapManageFragment.class.getSimpleName());
    }

    /**
     * The list row whose name reads NAME.
     */
    private View row(String name) {
        // The first TextView with that text is found, and the walk then climbs to the menu_view
        // ancestor that holds the whole swipe row. A name that is not shown makes find return
        // null, so the climb then fails.
        View text = find(fragment().getView(), name);
        while (text.getId() != R.id.menu_view) {
            text = (View) text.getParent();
        }
        return text;
    }

    private static View find(View view, String text) {
        // contentEquals compares the text with any CharSequence, spans included. The search is
        // depth-first in child order, so when two rows share a name the first one shown is
        // returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
