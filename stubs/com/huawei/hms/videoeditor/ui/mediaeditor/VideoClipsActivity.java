/*
 * Stand-in for the HMS video-editor UI's VideoClipsActivity (the clip editor, not served here). For
 * now it is an Activity that closes at once; the editor's behaviour comes later.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor;

import android.app.Activity;
import android.os.Bundle;

public class VideoClipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
