/*
 * Plays one video, given by the "path" extra, in a looping VideoView with a standard controller
 * and an Ijk-based player. The optional "title" extra goes to both the header and the controller.
 * Playback pauses in onPause, and the player is released in onDestroy.
 */
package com.mellavel.screencap.app.activity;

import android.os.Bundle;

import com.mellavel.screencap.app.R;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.utils.Utils;
import com.welsalia.frame.view.HeaderLayout;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_play)
public class VideoPlayActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;

    @ViewInject(R.id.videoView)
    VideoView videoView;

    String videoPath;
    String title;
    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The caller must supply extras, because getExtras() is dereferenced directly.
        videoPath = getIntent().getExtras().getString("path");
        title = getIntent().getExtras().getString("title");
        // When the title is empty, the header keeps whatever text its layout sets.
        if(Utils.isNotEmpty(title)){
            header_layout.setMidText(title);
        }
    }

    @Override
    protected void initEvent() {
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        videoView.setUrl(videoPath);
        videoView.setLooping(true);

        StandardVideoController controller = new StandardVideoController(mContext);
        controller.addDefaultControlComponent(title, false);

        videoView.setVideoController(controller);
        // The URL, looping, controller and player factory are all set before start, which begins
        // playback.
        videoView.setPlayerFactory(IjkPlayerFactory.create());
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releasing in onDestroy frees the player.
            videoView.release();
        }
    }
}
