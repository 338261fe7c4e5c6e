/*
 * Stand-in for the HMS video-editor UI's VideoClipsActivity (the whole video editor, not served
 * here). It "edits" the first picked video by copying it to a new file in the folder the caller
 * named (MediaData.dirName), hands it back the way the app expects an edited video (event 3 with a
 * FileEditBean: the edit-video id the caller set, the name and the new path) and closes.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.welsalia.frame.BaseApplication;
import com.welsalia.frame.common.FileEditBean;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class VideoClipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<MediaData> list = getIntent().getParcelableArrayListExtra("select_result");
        if (list != null && !list.isEmpty()) {
            MediaData source = list.get(0);
            String name = String.valueOf(System.currentTimeMillis());
            String path = source.getDirName() + name + ".mp4";
            try {
                Files.copy(Paths.get(source.getPath()), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                EventBusUtils.sendEvent(new BaseEvent<>(3,
                        new FileEditBean(BaseApplication.getInstance().getEditVideoId(), name, path)));
            } catch (IOException ignored) {
                // the editor could not export: nothing is handed back
            }
        }
        finish();
    }
}
